// Part of the stand-in headset (stands in for the Bluetooth radio between the app and a headset):
// Robolectric shadows that connect the app's RFCOMM sockets and GATT connections to the stand-in
// headset at their address, and the steps that make a stand-in headset a paired headset the phone is
// connected to (bonded, named, connected over A2DP, advertising over BLE) and that switch it off. The
// shadows are listed in robolectric.properties (shadows=...).
package com.galrifen.jbl.standin.headset

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.os.Handler
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothA2dp
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothSocket

/** The stand-in headsets the phone knows, by Bluetooth address. */
object StandInHeadsets {
    private val headsets = ConcurrentHashMap<String, StandInHeadset>()
    private var a2dp: BluetoothA2dp? = null

    fun find(address: String): StandInHeadset? = headsets[address.uppercase()]

    /**
     * Brings up a stand-in of the product with this id in the app's product list, paired and
     * connected (or, for the USB dongle product, attached), and returns it. Its platform and link
     * pick the protocol family; it starts on firmware 1.0.0 with its battery at 80 %.
     */
    fun bringUp(context: Context, productId: String): StandInHeadset {
        val products = org.json.JSONObject(context.assets.open("product_list.json").bufferedReader().readText())
            .getJSONArray("products")
        val product = (0 until products.length()).map { products.getJSONObject(it) }
            .first { it.getString("pid").equals(productId, ignoreCase = true) }
        val name = product.getString("name")
        val connect = product.getJSONObject("connect")
        val address = "00:1A:7D:00:" + productId.padStart(4, '0').uppercase().chunked(2).joinToString(":")
        if (productId.equals(USB_PRODUCT_ID, ignoreCase = true)) {
            // The phone's Bluetooth is on, as for the others: the app scans for devices only then.
            Shadow.extract<ShadowBluetoothAdapter>(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            return HidStandIn(name, "SN" + productId.uppercase(), productId, "1.0.0", 80).also { StandInUsb.attach(context, it) }
        }
        val headset = when (connect.getString("platform") to connect.getString("connectType")) {
            "Lorvevel" to "BT", "Lorvevel" to "BLE" ->
                LorvevelStandIn(name, address, productId, "1.0.0", 80, earbuds = product.optInt("earphoneType") == 1)
            "Bes" to "BT" -> BesStandIn(name, address, productId, "1.0.0", 80)
            "Bes" to "BLE" -> Protocol5StandIn(name, address, productId, "1.0.0", 80)
            else -> error("no stand-in for the platform of $name: $connect")
        }
        pair(context, headset)
        if (connect.getString("connectType") == "BLE") advertise(context, headset)
        return headset
    }

    /**
     * Makes the headset advertise over BLE as the app's scanner expects: the vendor's manufacturer
     * data with the product id, color id and the CRC of this phone's name (so it reads as paired
     * with this phone), in the vendor chip's layout for its headsets and in the feature-flag layout
     * for the others.
     */
    fun advertise(context: Context, headset: StandInHeadset) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(headset.address.uppercase())
        val pid = headset.productId.toInt(16)
        val crc = com.galrifen.jbl.core.scanner.internal.crc.CRC16Helper(context).getPhoneCrc()
        (headset as? Protocol5StandIn)?.pairedHostCrc = crc and 0xFFFF
        val data = if (headset is LorvevelStandIn) {
            byteArrayOf(pid.toByte(), (pid shr 8).toByte(), 0, crc.toByte(), (crc shr 8).toByte())
        } else {
            byteArrayOf(pid.toByte(), (pid shr 8).toByte(), 0x00, 0xC0.toByte(), 0, crc.toByte(), (crc shr 8).toByte())
        }
        val record = android.bluetooth.le.ScanRecord.parseFromBytes(
            byteArrayOf((data.size + 3).toByte(), 0xFF.toByte(), VENDOR_ID.toByte(), (VENDOR_ID shr 8).toByte()) + data)
        Shadow.extract<org.robolectric.shadows.ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
            .addScanResult(android.bluetooth.le.ScanResult(device, record, -50, System.nanoTime()))
    }

    /** The product id of the USB device the app looks for (HidDeviceStatusControl). */
    private const val USB_PRODUCT_ID = "20ed"

    /** The manufacturer id whose advertisements the app's BLE scanner reads. */
    private const val VENDOR_ID = 3787

    /**
     * Makes the headset one the phone is paired with and connected to over A2DP, with Bluetooth
     * on, so the app finds it the way it finds a real one.
     */
    fun pair(context: Context, headset: StandInHeadset) {
        headsets[headset.address.uppercase()] = headset
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val shadowAdapter = Shadow.extract<ShadowBluetoothAdapter>(adapter)
        shadowAdapter.setEnabled(true)
        val device = adapter.getRemoteDevice(headset.address.uppercase())
        Shadow.extract<ShadowBluetoothDevice>(device).apply {
            setName(headset.name)
            setBondState(BluetoothDevice.BOND_BONDED)
        }
        shadowAdapter.setBondedDevices(adapter.bondedDevices.orEmpty().filter { it.address != device.address }.toSet() + device)
        val profile = a2dp ?: Shadow.newInstanceOf(BluetoothA2dp::class.java).also {
            a2dp = it
            shadowAdapter.setProfileProxy(BluetoothProfile.A2DP, it)
        }
        setA2dpState(context, profile, device, BluetoothProfile.STATE_CONNECTED)
    }

    /** Switches the headset off: its links end and the phone's A2DP connection to it drops; [pair] brings it back. */
    fun switchOff(context: Context, headset: StandInHeadset) {
        headsets.remove(headset.address.uppercase())
        headset.dropLinks()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headset.address.uppercase())
        setA2dpState(context, a2dp!!, device, BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun setA2dpState(context: Context, profile: BluetoothA2dp, device: BluetoothDevice, state: Int) {
        Shadow.extract<ShadowBluetoothA2dp>(profile).addDevice(device, state)
        context.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_STATE, state)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    /** Forgets every headset, as between tests. */
    fun reset() {
        headsets.values.forEach { it.dropLinks() }
        headsets.clear()
        a2dp = null
        StandInUsb.detach()
    }
}

/** RFCOMM sockets to a stand-in headset. */
@Implements(BluetoothDevice::class)
class StandInBluetoothDevice : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = socket(uuid)

    @Implementation
    protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = socket(uuid)

    @Implementation
    override fun connectGatt(context: Context, autoConnect: Boolean, callback: BluetoothGattCallback): BluetoothGatt =
        open(super.connectGatt(context, autoConnect, callback))

    @Implementation
    override fun connectGatt(context: Context, autoConnect: Boolean, callback: BluetoothGattCallback, transport: Int): BluetoothGatt =
        open(super.connectGatt(context, autoConnect, callback, transport))

    @Implementation
    override fun connectGatt(context: Context, autoConnect: Boolean, callback: BluetoothGattCallback, transport: Int, phy: Int): BluetoothGatt =
        open(super.connectGatt(context, autoConnect, callback, transport, phy))

    @Implementation
    override fun connectGatt(
        context: Context, autoConnect: Boolean, callback: BluetoothGattCallback, transport: Int, phy: Int, handler: Handler?,
    ): BluetoothGatt = open(super.connectGatt(context, autoConnect, callback, transport, phy, handler))

    private fun open(gatt: BluetoothGatt): BluetoothGatt {
        Shadow.extract<StandInBluetoothGatt>(gatt).open(StandInHeadsets.find(device.address)?.acceptGatt())
        return gatt
    }

    private fun socket(uuid: UUID): BluetoothSocket {
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        Shadow.extract<StandInBluetoothSocket>(socket).target(device.address, uuid)
        return socket
    }
}

/**
 * A GATT connection whose other end is the stand-in headset's GATT server. The app's callback
 * hears of each step on one thread, in order, as from the radio: connection, services found, MTU,
 * descriptor and characteristic writes, notifications. Without a headset at the address the
 * connection fails as a real one times out (status 133).
 */
@Implements(BluetoothGatt::class)
class StandInBluetoothGatt : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var gatt: BluetoothGatt

    @Volatile
    private var link: StandInHeadset.GattLink? = null
    private val events = Executors.newSingleThreadExecutor { Thread(it, "StandInGatt").apply { isDaemon = true } }

    private fun post(event: (BluetoothGattCallback) -> Unit) {
        events.execute { gattCallback?.let(event) }
    }

    fun open(link: StandInHeadset.GattLink?) {
        this.link = link
        if (link == null) {
            post { it.onConnectionStateChange(gatt, GATT_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED) }
            return
        }
        link.services.forEach { addDiscoverableService(it) }
        link.notifier = { uuid, value ->
            post { callback ->
                gatt.services.flatMap { it.characteristics }.firstOrNull { it.uuid == uuid }
                    ?.let { callback.onCharacteristicChanged(gatt, it, value) }
            }
        }
        link.closer = { post { it.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED) } }
        post { it.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED) }
    }

    @Implementation
    override fun requestMtu(mtu: Int): Boolean {
        if (link == null) return super.requestMtu(mtu)
        post { it.onMtuChanged(gatt, minOf(mtu, 517), BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean =
        link != null || super.setCharacteristicNotification(characteristic, enable)

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        if (link == null) return super.writeDescriptor(descriptor)
        post { it.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Int {
        if (link == null) return super.writeDescriptor(descriptor, value)
        post { it.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS) }
        return BluetoothStatusCodes.SUCCESS
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        if (link == null) return super.writeCharacteristic(characteristic)
        write(characteristic, characteristic.value)
        return true
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        if (link == null) return super.writeCharacteristic(characteristic, value, writeType)
        write(characteristic, value)
        return BluetoothStatusCodes.SUCCESS
    }

    private fun write(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val bytes = value.copyOf()
        post {
            // A radio confirms a write a connection interval (7.5 ms or more) after it starts.
            Thread.sleep(15)
            it.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
            link?.onWrite(characteristic.uuid, bytes)
        }
    }

    @Implementation
    override fun disconnect() {
        if (link == null) return super.disconnect()
        link?.closer?.invoke()
    }

    @Implementation
    override fun close() {
        link?.notifier = null
        link = null
        super.close()
    }

    private companion object {
        const val GATT_TIMEOUT = 133
    }
}

/** A socket whose other end is the stand-in headset's service; connect fails when there is none. */
@Implements(BluetoothSocket::class)
class StandInBluetoothSocket : ShadowBluetoothSocket() {
    private var address: String? = null
    private var uuid: UUID? = null

    @Volatile
    private var link: Link? = null

    fun target(address: String, uuid: UUID) {
        this.address = address
        this.uuid = uuid
    }

    @Implementation
    override fun connect() {
        val target = address ?: return super.connect()
        link = StandInHeadsets.find(target)?.acceptRfcomm(uuid!!)
            ?: throw IOException("read failed, socket might closed or timeout, read ret: -1")
    }

    @Implementation
    override fun getInputStream(): InputStream = link?.toApp?.input ?: super.getInputStream()

    @Implementation
    override fun getOutputStream(): OutputStream = link?.toHeadset?.output ?: super.getOutputStream()

    @Implementation
    override fun isConnected(): Boolean = link?.isOpen ?: super.isConnected()

    @Implementation
    override fun close() {
        link?.close()
        super.close()
    }
}
