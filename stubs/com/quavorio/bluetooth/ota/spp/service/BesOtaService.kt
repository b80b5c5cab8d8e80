// Stands in for the chip maker's (BES) OTA service: opens its own RFCOMM link to the device on
// the OTA service and sends the firmware file of the OTA config. A frame is 0x42, a command byte,
// a little-endian 16-bit length and the payload; the device answers a command c with c | 0x80 and
// a status byte (0 is success). Commands: 0x01 start [user][size u32][version], 0x02 data
// [offset u32][bytes] (answered only when packets wait for answers), 0x03 end [CRC-32 u32].
package com.quavorio.bluetooth.ota.spp.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.quavorio.bluetooth.ota.spp.cst.BesSdkConstants
import com.quavorio.bluetooth.ota.spp.service.base.BesServiceConfig
import com.quavorio.bluetooth.ota.spp.service.base.BesServiceListener
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.OTAStatus
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import timber.log.Timber

class BesOtaService(
    private val config: BesServiceConfig,
    private val listener: BesServiceListener,
    private val context: Context,
) {
    private var otaConfig = RemoteOTAConfig()

    @Volatile
    private var socket: BluetoothSocket? = null

    @Volatile
    private var stopped = false

    fun setOtaConfig(config: RemoteOTAConfig) {
        otaConfig = config
    }

    fun startDataTransfer(dfuInfo: OTADfuInfo, statusListener: OTATask.StatusListener) {
        stopped = false
        Thread({ transfer(dfuInfo, statusListener) }, TAG).start()
    }

    fun stopDataTransfer() {
        stopped = true
        socket?.close()
    }

    private fun transfer(dfuInfo: OTADfuInfo, statusListener: OTATask.StatusListener) {
        try {
            val data = File(otaConfig.localPath).readBytes()
            val link = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(config.device!!.deviceMAC.uppercase())
                .createRfcommSocketToServiceRecord(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID)
            socket = link
            link.connect()
            listener.onTotaConnectState(true)
            val input = DataInputStream(link.inputStream)
            statusListener.onOTAStatusChanged(OTAStatus.STATUS_STARTED)
            val version = otaConfig.version.toByteArray()
            send(link, 0x01, ByteBuffer.allocate(5 + version.size).order(ByteOrder.LITTLE_ENDIAN)
                .put(config.curUser.toByte()).putInt(data.size).put(version).array())
            answer(input, 0x01)
            var offset = 0
            while (offset < data.size) {
                if (stopped) throw IOException("stopped")
                val end = minOf(data.size, offset + PACKET_SIZE)
                send(link, 0x02, ByteBuffer.allocate(4 + end - offset).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(offset).put(data, offset, end - offset).array())
                if (config.isWithoutResponse) Thread.sleep(config.sppSendDataDelay.toLong()) else answer(input, 0x02)
                offset = end
                val progress = offset * 100 / data.size
                statusListener.onOTAProgressChanged(progress)
                statusListener.progress(progress)
            }
            val crc = CRC32().apply { update(data) }.value
            send(link, 0x03, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(crc.toInt()).array())
            answer(input, 0x03)
            listener.onSuccessMessage(0)
            listener.onStateChangedMessage(STATE_TRANSFER_DONE, "transfer done, version ${dfuInfo.version}")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "transfer failed")
            if (!stopped) {
                listener.onErrorMessage(ERROR_TRANSFER)
                listener.onStateChangedMessage(STATE_FAILED, e.message)
            }
        } finally {
            socket?.close()
            socket = null
            listener.onTotaConnectState(false)
        }
    }

    private fun send(link: BluetoothSocket, command: Int, payload: ByteArray) {
        val frame = ByteBuffer.allocate(4 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(FRAME_START).put(command.toByte()).putShort(payload.size.toShort()).put(payload).array()
        link.outputStream.write(frame)
        link.outputStream.flush()
    }

    private fun answer(input: DataInputStream, command: Int) {
        val header = ByteArray(4)
        input.readFully(header)
        val length = (header[2].toInt() and 0xFF) or ((header[3].toInt() and 0xFF) shl 8)
        val payload = ByteArray(length)
        input.readFully(payload)
        if (header[0] != FRAME_START || header[1].toInt() and 0xFF != (command or 0x80) || payload.firstOrNull() != 0.toByte()) {
            throw IOException("device refused command $command")
        }
    }

    companion object {
        private const val TAG = "BesOtaService"
        private const val FRAME_START: Byte = 0x42
        private const val PACKET_SIZE = 512
        private const val STATE_FAILED = 444
        private const val STATE_TRANSFER_DONE = 2327
        private const val ERROR_TRANSFER = 1
    }
}
