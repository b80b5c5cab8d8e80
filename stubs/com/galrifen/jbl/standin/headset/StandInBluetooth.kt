// Part of the stand-in headset (stands in for the Bluetooth radio between the app and a headset):
// Robolectric shadows that connect the app's RFCOMM sockets to the stand-in headset at the
// socket's address, and the steps that make a stand-in headset a paired headset the phone is
// connected to (bonded, named, and connected over A2DP). The shadows are listed in
// robolectric.properties (shadows=...).
package com.galrifen.jbl.standin.headset

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothA2dp
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket

/** The stand-in headsets the phone knows, by Bluetooth address. */
object StandInHeadsets {
    private val headsets = ConcurrentHashMap<String, StandInHeadset>()
    private var a2dp: BluetoothA2dp? = null

    fun find(address: String): StandInHeadset? = headsets[address.uppercase()]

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
        Shadow.extract<ShadowBluetoothA2dp>(profile).addDevice(device, BluetoothProfile.STATE_CONNECTED)
        context.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    /** Forgets every headset, as between tests. */
    fun reset() {
        headsets.values.forEach { it.dropLinks() }
        headsets.clear()
        a2dp = null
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

    private fun socket(uuid: UUID): BluetoothSocket {
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        Shadow.extract<StandInBluetoothSocket>(socket).target(device.address, uuid)
        return socket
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
