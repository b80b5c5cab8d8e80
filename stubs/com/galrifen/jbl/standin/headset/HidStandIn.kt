// Part of the stand-in headset (stands in for a USB device that speaks HID reports: a wireless
// microphone's dongle): takes the app's SET_REPORT output reports (report id 0x88 and a frame) and
// queues 64-byte input reports with its answers, in the frames the SDK's own codecs write and parse
// (device info command 0x06 through Command3StandIn, serial number 0x94, mic notification 0xAB).
// Firmware and case versions, the microphone and case batteries and whether the microphone is
// available come from its own state.
package com.galrifen.jbl.standin.headset

import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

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

    private companion object {
        const val REPORT_OUT = 0x88.toByte()
        const val REPORT_IN = 0x86.toByte()
        const val REPORT_SIZE = 64
    }
}
