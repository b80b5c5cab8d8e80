// Part of the stand-in headset (stands in for a headset on the BES platform that speaks protocol 5
// over BLE): a GATT server with the command service (write on 0xff02, notifications on 0xff01 and
// 0xff03, and on 0xff02 for a firmware update). It answers the packets Protocol5Codec frames (0x00
// 0xDD, a command, packet count and index, a length, the payload) from its state: each feature is
// kept as the bytes TeaCodec wrote for it (each lighting group apart, though they share one feature
// id), a get is answered with those bytes in a reply Protocol5Codec frames and parses (a feature
// once a message, so the lighting groups go one a message), and a factory reset (the FactoryReset
// feature set) restores the factory features (the dials' and buttons' gestures among them). It
// plays from its 2.4G dongle. Product id, address, firmware version and battery come from its own
// state. A firmware update comes in the packets BleOtaCommandUtil writes (start, data at an
// offset, stop), each answered with the part of the image it wants next; the image is its size
// (4 bytes, little-endian) and version (16 bytes of text), then the firmware. Once all of it has
// come, the headset restarts on that version.
package com.galrifen.jbl.standin.headset

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.galrifen.jbl.protocol5.TeaCodec
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_Value
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.protocol5.features.gesture.Button1LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button1ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Button2LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button2ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Dial1
import com.galrifen.jbl.protocol5.features.gesture.Dial2
import com.galrifen.jbl.protocol5.features.lea.ActiveAudioSource
import com.galrifen.jbl.protocol5.features.lighting.LightKeyFrame
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo
import com.galrifen.jbl.protocol5.features.lighting.LightingState
import com.galrifen.jbl.protocol5.features.mic.MicAvailability
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.ColorId
import com.galrifen.jbl.protocol5.features.misc.FirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.FullFirmwareVersion
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.HeadphoneAndDongleConnectionStatus
import com.galrifen.jbl.protocol5.features.misc.LeftDeviceBatteryStatus
import com.galrifen.jbl.protocol5.features.misc.MacAddress
import com.galrifen.jbl.protocol5.features.misc.PairingStatus
import com.galrifen.jbl.protocol5.features.misc.Mtu
import com.galrifen.jbl.protocol5.features.misc.ProductId
import com.galrifen.jbl.protocol5.features.misc.SideTone
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundMode
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.protocol5.features.misc.asc.Anc
import com.galrifen.jbl.protocol5.features.misc.asc.Tt
import com.galrifen.jbl.protocol5.features.misc2.CallStatus
import com.galrifen.jbl.protocol5.features.misc3.UsbStatus
import com.quavorio.bluetooth.constantsimp.Constants
import com.quavorio.bluetooth.imp.connect.BleOtaCommandUtil
import com.quavorio.common.bes.protocol5.HeaderCommandID
import com.quavorio.common.bes.protocol5.Protocol5Codec
import com.quavorio.tea.TeaFeature
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

class Protocol5StandIn(
    name: String,
    address: String,
    productId: String,
    firmwareVersion: String,
    batteryLevel: Int,
) : StandInHeadset(name, address, productId, firmwareVersion, batteryLevel) {
    /** The CRC of the name of the phone this headset is paired with (it advertises it), if any. */
    @Volatile var pairedHostCrc: Int? = null

    /** Feature id to the bytes of its value. */
    private val features = ConcurrentHashMap<Short, ByteArray>()

    /** Lighting group id to the bytes of its LightingInfo. */
    private val lights = ConcurrentSkipListMap<Byte, ByteArray>()

    /** The firmware image coming in, while an update runs. */
    @Volatile private var image: ByteArrayOutputStream? = null
    @Volatile private var imageAsked = 0

    init {
        factoryReset()
    }

    private fun factoryReset() {
        features.clear()
        lights.clear()
        // The lights on, in the 950's Ocean: logo, ring and notch, one key frame each.
        listOf(Triple(0x0066FF, 0, 0), Triple(0x00CCFF, 2, 1), Triple(0x0066FF, 1, 2)).forEach { (rgb, effect, group) ->
            val frame = LightKeyFrame(0, (rgb shr 16).toByte(), (rgb shr 8).toByte(), rgb.toByte(), effect.toByte(), 0)
            lights[group.toByte()] = LightingInfo(group.toByte(), 1, 1, 3000, arrayOf(frame)).toTeaFeature().bytes
        }
        listOf(
            ColorId(0).toTeaFeature(),
            AutoPowerOff(Bit16_15_140_Value(1, 30 * 60)).toTeaFeature(),
            GameChatBalance(Bit8_7_60_Value(true, 50)).toTeaFeature(),
            Anc(Bit8_7_60_Value(true, 100)).toTeaFeature(),
            Aa(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            Tt(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            SpatialSoundMode(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            SideTone(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            HeadphoneAndDongleConnectionStatus(Bit8_7_60_Value(true, 0)).toTeaFeature(),
            ActiveAudioSource(AudioSource.Wireless_2_4G.code.toByte()).toTeaFeature(),
            LightingState(Bit8_7_60_Value(true)).toTeaFeature(),
            CallStatus(Bit8_7_6_50_Value(0)).toTeaFeature(),
            UsbStatus(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            MicAvailability(Bit8_7_60_Value(true, 0)).toTeaFeature(),
            MicMute(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            MicVolume(5).toTeaFeature(),
            // Left dial game/chat balance, right dial volume; left button ANC and talk-through, right spatial sound and recenter.
            Dial1(0xB1.toByte()).toTeaFeature(),
            Dial2(0xB0.toByte()).toTeaFeature(),
            Button1ShortPress(0x0C).toTeaFeature(),
            Button1LongPress(0x0F).toTeaFeature(),
            Button2ShortPress(0xC2.toByte()).toTeaFeature(),
            Button2LongPress(0xC6.toByte()).toTeaFeature(),
        ).forEach { features[it.id] = it.bytes }
    }

    /** The feature's bytes: identity, firmware and battery come from the headset's own state. */
    private fun feature(id: Short): ByteArray? = when (id) {
        ID_MTU -> Mtu(MTU.toShort()).toTeaFeature().bytes
        ID_PRODUCT_ID -> ProductId(productId.toInt(16).toShort()).toTeaFeature().bytes
        ID_MAC_ADDRESS -> MacAddress(address.split(":").map { it.toInt(16).toByte() }.toByteArray()).toTeaFeature().bytes
        ID_FIRMWARE_VERSION -> FirmwareVersion(firmwareVersion.split(".").map { it.toInt().toByte() }.toByteArray()).toTeaFeature().bytes
        ID_LEFT_BATTERY -> LeftDeviceBatteryStatus(Bit8_7_60_Value(false, batteryLevel)).toTeaFeature().bytes
        ID_FULL_FIRMWARE_VERSION -> FullFirmwareVersion(firmwareVersion).toTeaFeature().bytes
        else -> features[id]
    }

    /** The feature's value as the app reads it (through TeaCodec), or null when the headset has none. */
    fun featureValue(id: Short): Any? = feature(id)?.let { TeaCodec.fromBytes(id, it) }

    /** The LightingInfo of a lighting group (logo 0, ring 1, notch 2) as the app reads it. */
    fun lightingGroup(group: Int): LightingInfo? = lights[group.toByte()]?.let { TeaCodec.fromBytes(ID_LIGHTING_INFO, it) as LightingInfo }

    /** Changes a feature on the headset itself and tells the app, as a notification. */
    fun changeFeature(feature: TeaFeature) {
        features[feature.id] = feature.bytes
        current?.let { send(it, HeaderCommandID.NOTIFICATION_TO_APP_0003, listOf(feature)) }
    }

    @Volatile private var current: GattLink? = null

    override fun acceptGatt(): GattLink = object : GattLink() {
        private val packets = ConcurrentHashMap<Int, ByteArray>()

        override val services = listOf(commandService())

        override fun onWrite(characteristic: UUID, value: ByteArray) {
            if (value.size < 8 || value[0] != 0x00.toByte() || value[1] != 0xDD.toByte()) return
            val command = u16(value, 2)
            val count = value[4].toInt() and 0xFF
            packets[value[5].toInt() and 0xFF] = value.copyOfRange(8, value.size)
            if (packets.size < count) return
            val payload = ByteArrayOutputStream().apply { packets.toSortedMap().values.forEach { write(it) } }.toByteArray()
            packets.clear()
            onCommand(this, command, payload)
        }
    }.also { current = it }

    private fun onCommand(link: GattLink, command: Int, payload: ByteArray) {
        when (command) {
            HeaderCommandID.GET_DEVICE_INFO_0001.commandID -> {
                val ids = (0 until payload.size / 2).map { u16(payload, it * 2).toShort() }
                send(link, HeaderCommandID.GET_DEVICE_INFO_0001, ids.flatMap { id ->
                    if (id == ID_LIGHTING_INFO) lights.values.map { TeaFeature(id, it) } else listOfNotNull(feature(id)?.let { TeaFeature(id, it) })
                })
            }
            HeaderCommandID.SET_DEVICE_INFO_0002.commandID -> {
                var index = 0
                val set = mutableListOf<TeaFeature>()
                while (payload.size - index >= 4) {
                    val id = u16(payload, index).toShort()
                    val length = u16(payload, index + 2)
                    val value = payload.copyOfRange(index + 4, index + 4 + length)
                    if (id == ID_LIGHTING_INFO) lights[value[0]] = value else features[id] = value
                    set += TeaFeature(id, value)
                    if (id == ID_FACTORY_RESET) factoryReset()
                    // One ambient sound mode at a time: noise cancelling, ambient aware or talk-through on turns the others off.
                    if (id in ID_ASC_MODES && Bit8_7_60_Value(value[0]).on) (ID_ASC_MODES - id).forEach { other ->
                        features[other]?.let { features[other] = byteArrayOf(Bit8_7_60_Value(false, Bit8_7_60_Value(it[0]).level.toInt()).data) }
                    }
                    index += 4 + length
                }
                send(link, HeaderCommandID.SET_DEVICE_INFO_0002, emptyList())
                // The app reads no values from a set's answer: the headset tells the new values
                // in a notification, as when they change on the headset itself.
                send(link, HeaderCommandID.NOTIFICATION_TO_APP_0003, set)
                // The app names its phone (the CRC of the phone's name): the headset tells whether
                // it is paired with that phone.
                features[ID_HOST_NAME_CRC]?.takeIf { set.any { it.id == ID_HOST_NAME_CRC } }?.let { crc ->
                    val paired = pairedHostCrc == u16(crc, 0)
                    send(link, HeaderCommandID.NOTIFICATION_TO_APP_0003, listOf(PairingStatus(if (paired) 1 else 0).toTeaFeature()))
                }
            }
            BleOtaCommandUtil.CommandID.START_OTA.code -> {
                image = ByteArrayOutputStream()
                imageAsked = 0
                askForImage(link)
            }
            BleOtaCommandUtil.CommandID.SEND_OTA_DATA.code -> image?.let { image ->
                // The offset (4 bytes, little-endian), then the data; data out of turn is dropped.
                if (u16(payload, 0) or (u16(payload, 2) shl 16) == image.size()) image.write(payload, 4, payload.size - 4)
                askForImage(link)
            }
            BleOtaCommandUtil.CommandID.STOP_OTA.code -> image = null
            else -> logger.d("command %04x not handled", command)
        }
    }

    /**
     * Asks for the next part of the image once the part asked for has come: its header first, then
     * up to [OTA_WINDOW] bytes at a time. With all of it come, installs it and restarts.
     */
    private fun askForImage(link: GattLink) {
        val bytes = (image ?: return).toByteArray()
        if (bytes.size < imageAsked) return
        val size = if (bytes.size < OTA_HEADER) OTA_HEADER else ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
        val length = minOf(size - bytes.size, OTA_WINDOW)
        imageAsked = bytes.size + length
        // Status 0 (no error), the share done in hundredths of a percent, the offset and length wanted.
        link.notifyApp(Constants.BLE_CMD_TX_CHAR_UUID_02, ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(0xDD00.toShort()).putShort(BleOtaCommandUtil.CommandID.OTA_NOTIFICATION.code.toShort())
            .put(1).put(0).putShort(12).putShort(0)
            .putShort((bytes.size * 10000L / size).toInt().toShort()).putInt(bytes.size).putInt(length).array())
        if (length > 0) return
        image = null
        firmwareVersion = String(bytes, 4, OTA_HEADER - 4).trimEnd('\u0000')
        // It restarts a moment after telling the app the image is in, as a headset does.
        Thread {
            Thread.sleep(500)
            link.closer?.invoke()
        }.start()
    }

    /**
     * A reply or notification, framed by Protocol5Codec as it frames its own notifications: a
     * feature once a message, so a feature told again (each lighting group) goes in the next one.
     */
    private fun send(link: GattLink, command: HeaderCommandID, features: List<TeaFeature>) {
        val messages = mutableListOf(mutableListOf<TeaFeature>())
        features.forEach { feature ->
            (messages.firstOrNull { message -> message.none { it.id == feature.id } } ?: mutableListOf<TeaFeature>().also { messages += it }) += feature
        }
        messages.flatMap { Protocol5Codec.notifyBytes(MTU, it, false) }.forEach { packet ->
            packet[2] = command.commandID.toByte()
            packet[3] = (command.commandID shr 8).toByte()
            link.notifyApp(Constants.BLE_CMD_RX_CHAR_UUID_01, packet)
        }
    }

    private fun commandService() = BluetoothGattService(Constants.UUID_SERVICE_CMD_RXTX_UUID_00, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        val notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_READ
        val write = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        val access = BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        listOf(
            BluetoothGattCharacteristic(Constants.BLE_CMD_RX_CHAR_UUID_01, notify, access),
            BluetoothGattCharacteristic(Constants.BLE_CMD_TX_CHAR_UUID_02, write or notify, access),
            BluetoothGattCharacteristic(Constants.UUID_CHAR_CMD_RAW_RXTX_03, notify or write, access),
        ).forEach { characteristic ->
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                characteristic.addDescriptor(BluetoothGattDescriptor(Constants.UUID_CC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
            addCharacteristic(characteristic)
        }
    }


    private companion object {
        const val MTU = 500
        const val ID_MTU: Short = 1
        const val ID_PRODUCT_ID: Short = 4
        const val ID_MAC_ADDRESS: Short = 10
        const val ID_FIRMWARE_VERSION: Short = 12
        const val ID_LEFT_BATTERY: Short = 13
        const val ID_FULL_FIRMWARE_VERSION: Short = 60
        const val ID_HOST_NAME_CRC: Short = 7
        const val ID_FACTORY_RESET: Short = 15
        const val ID_LIGHTING_INFO: Short = 0x0D02
        /** Noise cancelling, ambient aware, talk-through. */
        val ID_ASC_MODES = listOf<Short>(24, 25, 26)
        const val OTA_HEADER = 20
        const val OTA_WINDOW = 4096
    }
}
