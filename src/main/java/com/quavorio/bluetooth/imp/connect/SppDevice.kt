/*
 * Manages a single RFCOMM serial connection to the Bluetooth device found by MAC address and
 * service UUID. Connect, write, notify and disconnect work all runs one step at a time as messages
 * on a private HandlerThread. A separate read thread posts each received chunk back to that
 * handler, which passes it to listeners through onChanged. The state moves from Idle to
 * Connecting, then Connected, then Finished. Finished is terminal and the event thread quits, so
 * an instance can connect at most once. After each write the handler thread sleeps for up to three
 * seconds, and the read thread cuts that sleep short when data arrives.
 */
package com.quavorio.bluetooth.imp.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.quavorio.hid.ConnectStatus

import java.io.InputStream
import java.util.Collections
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlin.concurrent.thread

import kotlinx.collections.immutable.toPersistentList

import timber.log.Timber

class SppDevice
constructor(private val context: Context, private val mac: String, private val uuid: UUID) : Device {
    companion object {
        private const val EVENT_CONNECT = 1
        private const val EVENT_DISCONNECT = 2
        private const val EVENT_NOTIFY_CHANGE = 3
        private const val EVENT_WRITE = 4
    }

    // Finished is kept apart from Idle so that connect's compare-and-set can't restart a closed
    // device, even though connectStatus reports both as Idle.
    enum class InternalConnectStatus {
        Idle, Connecting, Connected, Finished
    }

    private fun getLogger() = Timber.tag("SppDevice")

    // This is null when the Bluetooth service or adapter is missing, and connect and
    // disconnectInternal then do nothing.
    private val bluetoothDevice: BluetoothDevice? by lazy {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.adapter?.getRemoteDevice(mac)
    }

    private var bluetoothSocket: BluetoothSocket? = null
    // A LinkedHashSet keeps insertion order and ignores duplicate listeners, and the synchronized
    // wrapper lets any thread add or remove listeners.
    private val onDeviceListeners = Collections.synchronizedSet(LinkedHashSet<OnDeviceListener>())

    override fun addDeviceListener(onDeviceListener: OnDeviceListener) {
        Timber.tag("SppDevice").d("addDeviceListener: onDeviceListener=%s", onDeviceListener)
        onDeviceListeners += onDeviceListener
    }

    override fun removeDeviceListener(onDeviceListener: OnDeviceListener) {
        Timber.tag("SppDevice").d("removeDeviceListener: onDeviceListener=%s", onDeviceListener)
        onDeviceListeners -= onDeviceListener
    }

    private val _connectStatus = AtomicReference<InternalConnectStatus>(InternalConnectStatus.Idle)

    val connectStatus: ConnectStatus
        get() = when (_connectStatus.get()!!) {
            InternalConnectStatus.Idle -> ConnectStatus.Idle
            InternalConnectStatus.Connecting -> ConnectStatus.Connecting
            InternalConnectStatus.Connected -> ConnectStatus.Connected
            InternalConnectStatus.Finished -> ConnectStatus.Idle
        }

    // This returns false when there is no device or the state isn't Idle. Only the caller that
    // wins the compare-and-set posts EVENT_CONNECT, so concurrent calls open at most one socket.
    override fun connect(): Boolean {
        bluetoothDevice ?: return false

        val result = _connectStatus.compareAndSet(InternalConnectStatus.Idle, InternalConnectStatus.Connecting)
        if (result) {
            eventHandler.sendEmptyMessage(EVENT_CONNECT)
            notifyStatusChanged(ConnectStatus.Connecting)
        }

        return result
    }

    override fun disconnect() {
        disconnectInternal()
    }

    // A write is queued even before the device connects. The handler drops it unless the state is
    // Connected when the message is handled.
    override fun write(bytes: ByteArray) {
        eventHandler.obtainMessage(EVENT_WRITE, bytes).sendToTarget()
    }

    private var readThread: Thread? = null
    private val eventThread = HandlerThread("EventThread")

    // The thread must be started before eventHandler is built below, because getLooper returns
    // null for a thread that hasn't been started.
    init {
        eventThread.start()
    }

    private val eventHandler = object : Handler(eventThread.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                EVENT_DISCONNECT -> {
                    // getAndSet makes the teardown run once. Repeated requests from the read
                    // thread, a failed write or the caller simply return.
                    if (_connectStatus.getAndSet(InternalConnectStatus.Finished) == InternalConnectStatus.Finished) {
                        return
                    }

                    try {
                        readThread?.interrupt()
                        bluetoothSocket?.close()
                    } catch (ex: Exception) {
                        Timber.tag("SppDevice").e(ex, "handleMessage: disconnect, failed")
                    }

                    notifyStatusChanged(ConnectStatus.Idle)

                    // Queued work is dropped and the looper then quits, so messages sent
                    // afterwards are never handled.
                    removeMessages(EVENT_DISCONNECT)
                    removeMessages(EVENT_CONNECT)
                    removeMessages(EVENT_NOTIFY_CHANGE)
                    removeMessages(EVENT_WRITE)

                    eventThread.quitSafely()
                }

                EVENT_CONNECT -> {
                    var socket: BluetoothSocket? = null
                    try {
                        // connect() blocks the event thread until it succeeds or fails, so queued
                        // writes wait behind it. Chunks the read thread posts before Connected is
                        // set are still delivered, because they are handled after this message
                        // finishes.
                        socket = bluetoothDevice!!.createInsecureRfcommSocketToServiceRecord(uuid)
                        socket.connect()
                        val inputStream = socket.inputStream
                        readThread = startReadThread(inputStream)

                        bluetoothSocket = socket

                        _connectStatus.set(InternalConnectStatus.Connected)

                        notifyStatusChanged(ConnectStatus.Connected)
                    } catch (ex: Exception) {
                        Timber.tag("SppDevice").e(ex, "handleMessage: connect, failed")
                        try {
                            socket?.close()
                        } catch (closeEx: Exception) {
                            Timber.tag("SppDevice").e(closeEx, "handleMessage: connect, close failed")
                        }
                        // A failed connect ends this device as a disconnect does, and its thread
                        // quits: the connector drops it on Idle and connects again with a new one.
                        _connectStatus.set(InternalConnectStatus.Finished)
                        notifyStatusChanged(ConnectStatus.Idle)
                        eventThread.quitSafely()
                    }
                }

                // Chunks are passed on in arrival order, on the event thread, and only while the
                // state is Connected.
                EVENT_NOTIFY_CHANGE -> {
                    if (_connectStatus.get() == InternalConnectStatus.Connected) {
                        val bytes = msg.obj as ByteArray
                        notifyChange(bytes)
                    }
                }

                EVENT_WRITE -> {

                    if (_connectStatus.get() != InternalConnectStatus.Connected) {
                        return
                    }

                    try {
                        val output = bluetoothSocket!!.outputStream
                        // Clears an interrupt left over from data that arrived outside the wait.
                        Thread.interrupted()
                        output.write(msg.obj as ByteArray)

                        // waits for a reply; the read thread interrupts this sleep when data arrives
                        try {
                            Timber.tag("SppDevice").v("handleMessage: write, start lock")
                            // This sleep blocks the handler, so the next write or a disconnect can
                            // wait up to three seconds unless data arrives first.
                            TimeUnit.SECONDS.sleep(3L)
                        } catch (ex: InterruptedException) {
                            Timber.tag("SppDevice").v(ex, "handleMessage: write, notified")
                        }
                    } catch (ex: Exception) {
                        Timber.tag("SppDevice").e(ex, "handleMessage: write, failed")
                        // Any failure while writing ends the connection by queueing a disconnect.
                        disconnectInternal()
                    }
                }
            }
        }
    }

    // This can be called from any thread, because the teardown itself runs on the event thread.
    private fun disconnectInternal() {
        bluetoothDevice ?: return
        eventHandler.obtainMessage(EVENT_DISCONNECT).sendToTarget()
    }

    // This does blocking reads of up to 1024 bytes. End of stream or a read exception queues a
    // disconnect. The interrupt flag is only checked between reads, and closing the socket during
    // disconnect is what ends a read that is blocked.
    private fun startReadThread(inputStream: InputStream): Thread {
        return thread {
            inputStream.use {
                val buffer = ByteArray(1024)

                try {
                    Timber.tag("SppDevice").d("startReadThread: start")

                    while (!Thread.currentThread().isInterrupted) {
                        val messageSize = it.read(buffer)
                        if (messageSize == -1) {
                            // end of stream
                            Timber.tag("SppDevice").d("startReadThread: end of stream")
                            disconnectInternal()
                            break
                        } else if (messageSize == 0) {
                            continue
                        }

                        // The buffer is reused by the next read, so each chunk gets its own copy.
                        val bytes = buffer.copyOf(messageSize)

                        Timber.tag("SppDevice").v("startReadThread: interrupt event thread")
                        // The interrupt comes before the chunk is posted so that it cuts short the
                        // post-write sleep on the event thread.
                        eventThread.interrupt()

                        eventHandler.obtainMessage(EVENT_NOTIFY_CHANGE, bytes).sendToTarget()
                    }

                    Timber.tag("SppDevice").d("startReadThread: end")
                } catch (ex: Exception) {
                    disconnectInternal()
                    Timber.tag("SppDevice").e(ex, "startReadThread: failed")
                }
            }
        }
    }

    // The loop runs over a copy of the set, so a listener may add or remove listeners from inside
    // its callback.
    private fun notifyStatusChanged(status: ConnectStatus) = onDeviceListeners.toPersistentList().forEach { listener ->
        listener.onStatusChanged(status)
    }

    private fun notifyChange(bytes: ByteArray) = onDeviceListeners.toPersistentList().forEach { listener ->
        listener.onChanged(bytes)
    }
}
