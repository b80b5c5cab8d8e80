// Part of the stand-in headset (stands in for a headset on the BES platform that speaks protocol 5
// over BLE): a GATT server with the command service (write on 0xff02, notifications on 0xff01 and
// 0xff03). It answers the packets Protocol5Codec frames (0x00 0xDD, a command, packet count and
// index, a length, the payload) from its state: each feature is kept as the bytes TeaCodec wrote
// for it, a get is answered with those bytes in a reply Protocol5Codec frames and parses, and a
// factory reset restores the factory features. Product id, address, firmware version and battery
// come from its own state.
package com.galrifen.jbl.standin.headset

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.galrifen.jbl.protocol5.TeaCodec
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_6_50_Value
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
import com.quavorio.common.bes.protocol5.HeaderCommandID
import com.quavorio.common.bes.protocol5.Protocol5Codec
import com.quavorio.tea.TeaFeature
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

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

    init {
        factoryReset()
    }

    private fun factoryReset() {
        features.clear()
        listOf(
            ColorId(0).toTeaFeature(),
            AutoPowerOff(Bit16_15_140_Value(1, 30)).toTeaFeature(),
            GameChatBalance(Bit8_7_60_Value(true, 50)).toTeaFeature(),
            Anc(Bit8_7_60_Value(true, 100)).toTeaFeature(),
            Aa(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            Tt(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            SpatialSoundMode(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            SideTone(Bit8_7_60_Value(false, 50)).toTeaFeature(),
            HeadphoneAndDongleConnectionStatus(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            CallStatus(Bit8_7_6_50_Value(0)).toTeaFeature(),
            UsbStatus(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            MicAvailability(Bit8_7_60_Value(true, 0)).toTeaFeature(),
            MicMute(Bit8_7_60_Value(false, 0)).toTeaFeature(),
            MicVolume(5).toTeaFeature(),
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
                send(link, HeaderCommandID.GET_DEVICE_INFO_0001, ids.mapNotNull { id -> feature(id)?.let { TeaFeature(id, it) } })
            }
            HeaderCommandID.SET_DEVICE_INFO_0002.commandID -> {
                var index = 0
                val set = mutableListOf<TeaFeature>()
                while (payload.size - index >= 4) {
                    val id = u16(payload, index).toShort()
                    val length = u16(payload, index + 2)
                    features[id] = payload.copyOfRange(index + 4, index + 4 + length)
                    set += TeaFeature(id, features.getValue(id))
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
            HeaderCommandID.RESET_TO_FACTORY_00FF.commandID -> {
                factoryReset()
                send(link, HeaderCommandID.RESET_TO_FACTORY_00FF, emptyList())
            }
            else -> logger.d("command %04x not handled", command)
        }
    }

    /** A reply or notification, framed by Protocol5Codec as it frames its own notifications. */
    private fun send(link: GattLink, command: HeaderCommandID, features: List<TeaFeature>) {
        Protocol5Codec.notifyBytes(MTU, features, false).forEach { packet ->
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
            BluetoothGattCharacteristic(Constants.BLE_CMD_TX_CHAR_UUID_02, write, access),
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
    }
}
