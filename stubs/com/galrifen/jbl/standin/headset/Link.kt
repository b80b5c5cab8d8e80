// Part of the stand-in headset (stands in for the headset's radio link): a duplex byte link
// between a socket the app opened and the stand-in headset. What one side writes, the other reads
// in order; closing either side ends both directions.
package com.galrifen.jbl.standin.headset

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue

class Link {
    /** Bytes the app writes and the headset reads. */
    val toHeadset = Pipe()

    /** Bytes the headset writes and the app reads. */
    val toApp = Pipe()

    val isOpen: Boolean get() = !toHeadset.closed && !toApp.closed

    fun close() {
        toHeadset.close()
        toApp.close()
    }

    class Pipe {
        private val chunks = LinkedBlockingQueue<ByteArray>()
        private var current = EMPTY
        private var position = 0

        @Volatile
        var closed = false
            private set

        val input: InputStream = object : InputStream() {
            override fun read(): Int {
                val one = ByteArray(1)
                return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xFF
            }

            override fun read(b: ByteArray, off: Int, len: Int): Int {
                if (len == 0) return 0
                while (position >= current.size) {
                    if (closed && chunks.isEmpty()) return -1
                    current = chunks.take()
                    position = 0
                    if (current === END) return -1
                }
                val count = minOf(len, current.size - position)
                System.arraycopy(current, position, b, off, count)
                position += count
                return count
            }

            override fun available(): Int = current.size - position
        }

        val output: OutputStream = object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

            override fun write(b: ByteArray, off: Int, len: Int) {
                if (closed) throw IOException("link closed")
                chunks.put(b.copyOfRange(off, off + len))
            }

            override fun close() = this@Pipe.close()
        }

        fun close() {
            if (closed) return
            closed = true
            chunks.put(END)
        }

        private companion object {
            val EMPTY = ByteArray(0)
            val END = ByteArray(0)
        }
    }
}
