// Part of the stand-in headset (stands in for a headset on the BES platform reached over SPP, and,
// through Command3StandIn, for one that speaks the same device info command over USB): answers the
// frames the SDK writes (0xAA, a command byte, a length, a payload) from its state and in the bytes
// the SDK's own codecs parse. It keeps each device info feature as the bytes
// GenDeviceInfoCmd/Command3 wrote for it, the EQ of each category as EQCmd wrote it, and the
// gestures as CmdGen wrote them; name, product id, address, firmware version and battery come from
// its own state.
package com.galrifen.jbl.standin.headset

import com.quavorio.common.commands.EQCmd
import com.quavorio.commands.Command3
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A headset that keeps device info features (command 0x06) as the bytes Command3 laid out for them. */
abstract class Command3StandIn(
    name: String,
    address: String,
    productId: String,
    firmwareVersion: String,
    batteryLevel: Int,
) : StandInHeadset(name, address, productId, firmwareVersion, batteryLevel) {
    /** Device info feature id to the bytes of its value. */
    protected val features = ConcurrentHashMap<Int, ByteArray>()

    /** The features the headset leaves the factory with. */
    protected abstract fun factoryFeatures(): Map<DeviceInfoFeature, Any>

    protected open fun factoryReset() {
        features.clear()
        features.putAll(rawFeatures(GenDeviceInfoCmd().toBytesSet(factoryFeatures())))
    }

    private fun rawFeatures(frame: ByteArray): Map<Int, ByteArray> =
        Command3().parse(frame, false).mapValues { it.value.toByteArray() }

    /** A feature's bytes: read-only identity, battery and firmware come from the headset's own state. */
    protected open fun feature(id: Int): ByteArray? = when (id) {
        DeviceInfoFeature.DeviceName.featureId -> name.toByteArray()
        DeviceInfoFeature.ProductID.featureId -> productId.toInt(16).let { byteArrayOf(it.toByte(), (it shr 8).toByte()) }
        DeviceInfoFeature.MACAddress.featureId -> address.split(":").map { it.toInt(16).toByte() }.toByteArray()
        DeviceInfoFeature.FirmwareVersion.featureId -> firmwareVersion.split(".").map { it.toInt().toByte() }.toByteArray()
        DeviceInfoFeature.HeadbandBatteryInfo.featureId -> byteArrayOf(0, batteryLevel.toByte())
        else -> features[id]
    }

    /** The feature's value as the app reads it (through GenDeviceInfoCmd), or null when the headset has none. */
    fun featureValue(feature: DeviceInfoFeature): Any? =
        feature(feature.featureId)?.let { GenDeviceInfoCmd().parse(featureAnswer(mapOf(feature.featureId to it)), false)[feature] }

    /** The answer to a device info frame: the asked features for a get, the written ones for a set. */
    protected fun deviceInfoAnswer(frame: ByteArray): ByteArray = if (frame[4].toInt() == 0x01) {
        val ids = (5 until frame.size - 1 step 2).map { ((frame[it].toInt() and 0xFF) shl 8) or (frame[it + 1].toInt() and 0xFF) }
        featureAnswer(ids.associateWith { feature(it) }.filterValues { it != null }.mapValues { it.value!! })
    } else {
        val written = rawFeatures(frame)
        features.putAll(written)
        featureAnswer(written)
    }

    /** Device info values in a return frame, as Command3 lays a set frame out (payload type 2). */
    private fun featureAnswer(values: Map<Int, ByteArray>): ByteArray {
        val frame = Command3().set(GenDeviceInfoCmd.COMMAND_ID, values.mapValues { (_, bytes) -> bytes.map { it.toInt() and 0xFF } })
        frame[4] = 0x02
        return frame
    }

    protected fun frame(command: Int, payload: ByteArray) =
        byteArrayOf(0xAA.toByte(), command.toByte(), payload.size.toByte()) + payload

}

class BesStandIn(
    name: String,
    address: String,
    productId: String,
    firmwareVersion: String,
    batteryLevel: Int,
) : Command3StandIn(name, address, productId, firmwareVersion, batteryLevel) {
    /** EQ category to its EQ payload (after the sub command). */
    private val equalizers = ConcurrentHashMap<Int, ByteArray>()
    @Volatile private var currentCategory = 0
    /** The gestures as CmdGen wrote them: a gesture id and an action id each. */
    @Volatile var gestures = byteArrayOf()
        private set
    @Volatile var serialNumber = "SN0000000002"

    init {
        factoryReset()
    }

    override fun factoryFeatures(): Map<DeviceInfoFeature, Any> = mapOf(
        DeviceInfoFeature.AutoOff to AutoOffInfo().apply { isOn = true; time = 30 },
        DeviceInfoFeature.VoiceAwareSideTone to VoiceAwareInfo(false, 2),
        DeviceInfoFeature.DongleWirelessMicVoiceGain to MicSettingsInfo(1, 5, MicSettingsInfo.MicEffect.Studio),
        DeviceInfoFeature.SafeSoundStatus to SafeSoundFeatureInfo(status = 0, level = 85),
        DeviceInfoFeature.GameChatBalance to 50,
        DeviceInfoFeature.ColorID to 0,
    )

    override fun factoryReset() {
        super.factoryReset()
        equalizers.clear()
        val flat = EQSettings2().apply {
            category = 0
            sampleRate = 48
            calibration = 1f
            iirParams = listOf(32f, 64f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f).map { f ->
                EQIDParam().apply { bandType = 2; frequency = f; qValue = 1.4f }
            }
            bandCount = iirParams.size
        }
        equalizers[0] = eqPayload(EQCmd.setCommands(flat, true), flat.iirParams.size)
        currentCategory = 0
        gestures = byteArrayOf()
    }

    /** The last [bands] bands' worth of EQCmd's set payload, with the sub command it carries. */
    private fun eqPayload(command: ByteArray, bands: Int) = command.copyOfRange(command.size - (16 + 10 * bands), command.size)

    override fun acceptRfcomm(uuid: UUID): Link? {
        if (uuid != CHANNEL_UUID) return null
        val link = Link()
        val pending = ByteArrayOutputStream()
        return serve(link) { bytes ->
            pending.write(bytes)
            var all = pending.toByteArray()
            while (true) {
                val length = frameLength(all) ?: break
                onFrame(link, all.copyOf(length))
                all = all.copyOfRange(length, all.size)
            }
            pending.reset()
            pending.write(all)
        }
    }

    /** The length of the frame at the start of [bytes], or null while it is incomplete. */
    private fun frameLength(bytes: ByteArray): Int? {
        if (bytes.size < 3) return null
        val length = when (bytes[1].toInt() and 0xFF) {
            GenDeviceInfoCmd.COMMAND_ID -> if (bytes.size < 4) return null else 4 + u16(bytes, 2)
            EQCmd.COMMAND_ID -> if (bytes[2].toInt() == 2 && bytes.size >= 4 && bytes[3].toInt() == 1) 5
                else if (bytes.size < 4) return null else 4 + u16(bytes, 2)
            else -> 3 + (bytes[2].toInt() and 0xFF)
        }
        return if (bytes.size >= length) length else null
    }

    private fun onFrame(link: Link, frame: ByteArray) {
        val answer: ByteArray? = when (frame[1].toInt() and 0xFF) {
            GenDeviceInfoCmd.COMMAND_ID -> deviceInfoAnswer(frame)
            EQCmd.COMMAND_ID -> if (frame.size == 5) {
                val category = frame[4].toInt() and 0xFF
                eqAnswer(equalizers[category]?.let { category } ?: currentCategory)
            } else {
                val payload = frame.copyOfRange(4, frame.size)
                val category = payload[1].toInt() and 0xFF
                equalizers[category] = payload
                currentCategory = category
                eqAnswer(category)
            }
            0x77 -> {
                if (frame.size > 3 && frame[3].toInt() == 0 && frame.size > 4) gestures = frame.copyOfRange(4, frame.size)
                frame(0x77, byteArrayOf(0x01) + gestures)
            }
            0x94 -> frame(0x94, byteArrayOf(0x02) + serialNumber.toByteArray())
            0x95 -> {
                factoryReset()
                frame(0x95, byteArrayOf(0))
            }
            0x97 -> {
                link.close()
                null
            }
            else -> frame(frame[1].toInt() and 0xFF, byteArrayOf(0))
        }
        if (answer != null && link.isOpen) link.toApp.output.write(answer)
    }

    /** The category's EQ as a return frame: sub command 4 (Q times ten) or 2. */
    private fun eqAnswer(category: Int): ByteArray {
        val payload = (equalizers[category] ?: byteArrayOf(0, category.toByte())).copyOf()
        payload[0] = if (payload[0].toInt() == 0x03) 0x04 else 0x02
        return byteArrayOf(0xAA.toByte(), EQCmd.COMMAND_ID.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) + payload
    }

    companion object {
        /** The SPP service of the SDK's command link (BesBasicControl). */
        val CHANNEL_UUID: UUID = UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3850")
    }
}
