/*
 * Little-endian bulk readers and writers for primitive arrays and Adapter-typed objects over
 * kotlinx-io streams. Each primitive reader comes in two forms: one takes a count and reads
 * element by element, the other drains the whole source into a byte array and assembles the
 * elements by hand. Writers emit the elements in order with no length prefix, so the reader must
 * already know the count or take the rest of the stream.
 */
package com.quavorio.tea.util

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readFloatLe
import kotlinx.io.readIntLe
import kotlinx.io.readLongLe
import kotlinx.io.readShortLe
import kotlinx.io.writeFloatLe
import kotlinx.io.writeIntLe
import kotlinx.io.writeShortLe

fun Source.readShortLeArray(count: Int): ShortArray {
    return ShortArray(count) {
        readShortLe()
    }
}

fun Source.readShortLeArray(): ShortArray {
    // Reads to the end of the source, and integer division discards trailing bytes that do not
    // fill an element; for example, 5 bytes give 2 shorts.
    val bytes = readByteArray()
    return ShortArray(bytes.size / 2) {
        // Index of the element's low byte: element 3 starts at byte 6, and masking with 0xFF stops
        // sign extension when the bytes are combined.
        val i = it shl 1
        ((bytes[i].toInt() and 0xFF) or ((bytes[i + 1].toInt() and 0xFF) shl 8)).toShort()
    }
}

fun Source.readIntLeArray(count: Int): IntArray {
    return IntArray(count) {
        readIntLe()
    }
}

fun Source.readIntLeArray(): IntArray {
    val bytes = readByteArray()
    return IntArray(bytes.size / 4) {
        val i = it shl 2
        (bytes[i].toInt() and 0xFF) or ((bytes[i + 1].toInt() and 0xFF) shl 8) or ((bytes[i + 2].toInt() and 0xFF) shl 16) or ((bytes[i + 3].toInt() and 0xFF) shl 24)
    }
}

fun Source.readLongLeArray(count: Int): LongArray {
    return LongArray(count) {
        readLongLe()
    }
}

fun Source.readLongLeArray(): LongArray {
    val bytes = readByteArray()
    return LongArray(bytes.size / 8) {
        val i = it shl 3
        (bytes[i].toLong() and 0xFF) or ((bytes[i + 1].toLong() and 0xFF) shl 8) or ((bytes[i + 2].toLong() and 0xFF) shl 16) or ((bytes[i + 3].toLong() and 0xFF) shl 24) or ((bytes[i + 4].toLong() and 0xFF) shl 32) or ((bytes[i + 5].toLong() and 0xFF) shl 40) or ((bytes[i + 6].toLong() and 0xFF) shl 48) or ((bytes[i + 7].toLong() and 0xFF) shl 56)
    }
}

fun Source.readFloatLeArray(count: Int): FloatArray {
    return FloatArray(count) {
        readFloatLe()
    }
}

fun Source.readFloatLeArray(): FloatArray {
    val bytes = readByteArray()
    return FloatArray(bytes.size / 4) {
        val i = it shl 2
        // Rebuilds the four bytes into IEEE 754 bits, then reinterprets those bits as a float.
        Float.fromBits((bytes[i].toInt() and 0xFF) or ((bytes[i + 1].toInt() and 0xFF) shl 8) or ((bytes[i + 2].toInt() and 0xFF) shl 16) or ((bytes[i + 3].toInt() and 0xFF) shl 24))
    }
}

inline fun <reified T> Source.readTeaClassArray(adapter: Adapter<T>, count: Int): Array<T> {
    // Filled slot by slot for all count entries, so by the cast below every entry holds a value
    // from the adapter.
    val array = arrayOfNulls<T>(count)
    repeat(count) {
        array[it] = adapter.fromBytes(this)
    }
    @Suppress("UNCHECKED_CAST")
    return array as Array<T>
}

inline fun <reified T> Source.readTeaClassArray(adapter: Adapter<T>): Array<T> {
    val list = mutableListOf<T>()
    // Decodes records until the source is exhausted, so the adapter has to consume whole records
    // for the loop to end cleanly.
    while (!exhausted()) {
        list.add(adapter.fromBytes(this))
    }
    return list.toTypedArray()
}

fun Sink.writeShortLeArray(value: ShortArray) {
    value.forEach {
        writeShortLe(it)
    }
}

fun Sink.writeIntLeArray(value: IntArray) {
    value.forEach {
        writeIntLe(it)
    }
}

fun Sink.writeFloatLeArray(value: FloatArray) {
    value.forEach {
        writeFloatLe(it)
    }
}

fun <T> Sink.writeTeaClassArray(adapter: Adapter<T>, array: Array<T>) {
    array.forEach {
        adapter.toBytes(this, it)
    }
}
