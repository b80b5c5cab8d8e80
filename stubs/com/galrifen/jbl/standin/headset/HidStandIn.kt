// Part of the stand-in headset (stands in for a USB device that speaks HID reports: a wireless
// microphone's dongle): takes the app's SET_REPORT output reports (report id 0x88 and a frame) and
// queues 64-byte input reports with its answers, in the frames the SDK's own codecs write and parse
// (device info command 0x06 through Command3StandIn, serial number 0x94, mic notification 0xAB).
// Firmware and case versions, the microphone and case batteries and whether the microphone is
// available come from its own state. A firmware update comes in the DFU frames DfuCmd writes
// (command 0xF0: start, data at an offset, cancel, apply); the dongle's answer to each is a DFU
// notification (its state and the offset it wants next), which the app reads with GET_REPORT. An
// image whose size and CRC-32 match the start's is applied: the dongle restarts on the start's
// version.
package com.galrifen.jbl.standin.headset

import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32

class HidStandIn(
    name: String,
    /** The USB device's serial number stands where a Bluetooth device has its address. */
    serial: String,
    productId: String,
    firmwareVersion: String,
    batteryLevel: Int,
) : Command3StandIn(name, serial, productId, firmwareVersion, batteryLevel) {
    val vendorId = 0x0ECB
    @Volatile var caseVersion = "1.0.0"
    @Volatile var caseBatteryLevel = 90
    @Volatile var micAvailable = true
    private val inputReports = LinkedBlockingQueue<ByteArray>()
    /** The image coming in, with the size, CRC-32 and version its start told. */
    private var dfu: Dfu? = null
    /** The last DFU notification, the report GET_REPORT reads. */
    @Volatile private var dfuReport: ByteArray? = null

    private class Dfu(val size: Long, val crc32: Long, val version: String) {
        val data = ByteArrayOutputStream()
    }

    init {
        factoryReset()
    }

    override fun factoryFeatures(): Map<DeviceInfoFeature, Any> = mapOf(
        DeviceInfoFeature.DongleWirelessMicVoiceGain to MicSettingsInfo(1, 5, MicSettingsInfo.MicEffect.Studio),
        DeviceInfoFeature.DongleMicLEDBrightness to LedBrightnessInfo(1, 3),
        DeviceInfoFeature.NoiseSuppressionStatus to NoiseSuppressionInfo(1, 2),
        DeviceInfoFeature.SoundEffect to SoundEffectInfo(1, SoundEffectInfo.SoundEffectType.Standard),
        DeviceInfoFeature.AutoOff to AutoOffInfo().apply { isOn = true; time = 30 },
    )

    override fun feature(id: Int): ByteArray? = when (id) {
        DeviceInfoFeature.ChargingCaseVer.featureId -> caseVersion.split(".").map { it.toInt().toByte() }.toByteArray()
        DeviceInfoFeature.MicBatteryLevel.featureId -> byteArrayOf(batteryLevel.toByte())
        DeviceInfoFeature.CaseBatteryInfo.featureId -> byteArrayOf(0, caseBatteryLevel.toByte())
        else -> super.feature(id)
    }

    /** An output report the app sent with SET_REPORT. */
    fun onOutputReport(report: ByteArray) {
        if (report.size < 4 || report[0] != REPORT_OUT || report[1] != 0xAA.toByte()) return
        val frame = report.copyOfRange(1, report.size)
        if (frame[1] == DFU_COMMAND) return onDfu(frame.copyOf(4 + u16(frame, 2)))
        val answer = when (frame[1].toInt() and 0xFF) {
            GenDeviceInfoCmd.COMMAND_ID -> deviceInfoAnswer(frame.copyOf(4 + u16(frame, 2)))
            0x94 -> frame(0x94, byteArrayOf(0x02) + "SN0000000003".toByteArray())
            // Status, then id/value pairs: 0x05 is the microphone's availability.
            0xAB -> frame(0xAB, byteArrayOf(0x03, 0x05, if (micAvailable) 1 else 0))
            0x95 -> {
                factoryReset()
                frame(0x95, byteArrayOf(0))
            }
            else -> frame(frame[1].toInt() and 0xFF, byteArrayOf(0))
        }
        inputReports.put((byteArrayOf(REPORT_IN) + answer).copyOf(REPORT_SIZE))
    }

    /** The next input report, waiting up to [timeoutMs]; null when none came. */
    fun nextInputReport(timeoutMs: Long): ByteArray? = inputReports.poll(timeoutMs, TimeUnit.MILLISECONDS)

    /** The report GET_REPORT reads: the last DFU notification; null before any. */
    fun report(): ByteArray? = dfuReport

    /** A DFU frame: its sub command, then its fields. */
    private fun onDfu(frame: ByteArray) {
        val body = frame.copyOfRange(5, frame.size)
        dfuReport = when (frame[4].toInt()) {
            0x00 -> {
                // Keys, each with its value: 3 CRC-32 and 4 size (4 bytes, little-endian), 5 version (3 bytes).
                val fields = mutableMapOf<Int, ByteArray>()
                var at = 0
                while (at < body.size) {
                    val key = body[at].toInt()
                    val length = DFU_FIELD_LENGTHS[key] ?: break
                    fields[key] = body.copyOfRange(at + 1, at + 1 + length)
                    at += 1 + length
                }
                val version = fields[5]?.joinToString(".") { (it.toInt() and 0xFF).toString() } ?: firmwareVersion
                dfu = Dfu(u32(fields[4]!!), u32(fields[3]!!), version)
                dfuNotification(DFU_READY, 0L)
            }
            0x02 -> dfu?.let { dfu ->
                // Data out of turn is dropped: the notification asks for the data from where it stopped.
                if (u32(body) == dfu.data.size().toLong()) dfu.data.write(body, 4, body.size - 4)
                val image = dfu.data.toByteArray()
                when {
                    image.size < dfu.size -> dfuNotification(DFU_TRANSFERRING, image.size.toLong())
                    CRC32().apply { update(image) }.value == dfu.crc32 -> dfuNotification(DFU_TRANSFERRED, null)
                    else -> dfuNotification(DFU_ERROR, ERROR_CRC.toLong())
                }
            }
            0x03 -> dfuNotification(DFU_CANCELLED, null).also { dfu = null }
            0x04 -> dfu?.takeIf { it.data.size().toLong() == it.size }?.let { dfu ->
                this.dfu = null
                firmwareVersion = dfu.version
                // It restarts a moment after telling the app the image is applied, as a dongle does.
                Thread {
                    Thread.sleep(500)
                    StandInUsb.restart()
                }.start()
                dfuNotification(DFU_DONE, null)
            }
            else -> null
        } ?: dfuNotification(DFU_ERROR, ERROR_SIZE.toLong())
    }

    /** A DFU notification (sub command 1): the state, and the offset or error when there is one. */
    private fun dfuNotification(state: Int, offsetOrError: Long?): ByteArray {
        val payload = byteArrayOf(0x01, state.toByte()) +
            (offsetOrError?.let { value -> ByteArray(4) { (value shr (8 * it)).toByte() } } ?: byteArrayOf())
        return (byteArrayOf(REPORT_IN, 0xAA.toByte(), DFU_COMMAND, payload.size.toByte(), 0) + payload).copyOf(REPORT_SIZE)
    }

    /** The little-endian 32-bit number at the start of [bytes]. */
    private fun u32(bytes: ByteArray) = u16(bytes, 0).toLong() or (u16(bytes, 2).toLong() shl 16)

    private companion object {
        const val DFU_COMMAND = 0xF0.toByte()
        const val DFU_READY = 1
        const val DFU_TRANSFERRING = 2
        const val DFU_TRANSFERRED = 3
        const val DFU_CANCELLED = 4
        const val DFU_DONE = 5
        const val DFU_ERROR = 0xFF
        const val ERROR_CRC = 0xD0
        const val ERROR_SIZE = 0xD5
        /** The length of each start field's value, by its key. */
        val DFU_FIELD_LENGTHS = mapOf(1 to 1, 2 to 1, 3 to 4, 4 to 4, 5 to 3, 6 to 1, 7 to 4, 8 to 4)
        const val REPORT_OUT = 0x88.toByte()
        const val REPORT_IN = 0x86.toByte()
        const val REPORT_SIZE = 64
    }
}
