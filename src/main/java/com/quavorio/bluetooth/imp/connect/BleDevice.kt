/*
 * Drives one BLE link to a single BluetoothDevice through a fixed handshake, then sends outgoing
 * writes one at a time. Every GATT callback becomes an event on the connect actor, so the
 * connection state machine handles one event at a time. The steps are connect, connection-state
 * change, service discovery, MTU request, enabling notifications on characteristic 03 and then on
 * 01, after which a fixed command is queued and the status becomes Connected. A second actor takes
 * byte arrays from write() and writes each to characteristic 02, waiting up to one second for the
 * write callback. Both actors share bluetoothGatt, connectStatus and writeDelayLock.
 */
package com.quavorio.bluetooth.imp.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.quavorio.bluetooth.constantsimp.Constants.BLE_CMD_RX_CHAR_UUID_01
import com.quavorio.bluetooth.constantsimp.Constants.BLE_CMD_TX_CHAR_UUID_02
import com.quavorio.bluetooth.constantsimp.Constants.UUID_CC_CONFIG
import com.quavorio.bluetooth.constantsimp.Constants.UUID_CHAR_CMD_RAW_RXTX_03
import com.quavorio.bluetooth.constantsimp.Constants.UUID_SERVICE_CMD_RXTX_UUID_00
import com.quavorio.hid.ConnectStatus

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

import timber.log.Timber

/**
 * The opt-in covers the experimental hex helpers: hexToByteArray for the fixed command and
 * toHexString in the logs.
 */
@OptIn(ExperimentalStdlibApi::class)
class BleDevice(override val context: Context, override val bluetoothDevice: BluetoothDevice) :
    AbstractDevice() {

    /**
     * Set by the Connect event and cleared in updateConnectStatus when the status returns to Idle.
     * Handlers copy it into a local before use and treat null as a lost link.
     */
    private var bluetoothGatt: BluetoothGatt? = null

    /**
     * Starts at 80 and is overwritten by every successful MtuChanged event, including ones the
     * peer starts after the handshake.
     */
    var currentMtu: Int = 80
        private set

    // 监听蓝牙状态
    private val bluetoothAdapter: BluetoothAdapter? = try {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.adapter
    } catch (e: Exception) {
        getLogger().e(e, "init: failed to get BluetoothManager")
        null
    }

    // 软件认证开关
    private var encrypted: Boolean = false

    // MTU修改开关
    private var requestingMtu = false

    /**
     * Changes only through updateConnectStatus. The Connect event acts only from Idle, and
     * Disconnect acts only when the status is not Idle.
     */
    var connectStatus: ConnectStatus = ConnectStatus.Idle
        private set

    /**
     * Both actors and the timeout job run here on Dispatchers.Default, so GATT work happens off
     * the thread that delivers the callbacks.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Started only once connectGatt returns a handle, and cancelled by updateConnectStatus on Idle
     * or Connected.
     */
    private var timeoutJob: Job? = null
    /**
     * Turns the adapter switching fully off into a Disconnect event. Every other adapter state is
     * ignored.
     */
    private val bluetoothStateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // When the extra is missing, the default of 0 matches no branch, so nothing
                // happens.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> disconnect()
                }
            }
        }
    }
    /**
     * The compareAndSet checks let start and stop run any number of times. Unregistering a
     * receiver that is not registered throws IllegalArgumentException, so stop acts only after a
     * successful start.
     */
    private var isBluetoothStateChangeReceiverRegistered = AtomicBoolean(false)

    /**
     * Unlimited capacity means trySend from the callbacks never fails for lack of space; it fails
     * only once the actor is closed. Events are handled strictly in arrival order, so each
     * handshake step sees the state left by the step before it.
     */
    private val connectChannel: SendChannel<ConnectEvent> = coroutineScope.actor<ConnectEvent>(capacity = Channel.UNLIMITED) {
        for (event in channel) {
            getLogger().d("connectChannel: item=%s", event)
            when (event) {
                is ConnectEvent.Connect -> {
                    try {
                        // A repeated connect() while Connecting or Connected is dropped here.
                        if (connectStatus == ConnectStatus.Idle) {
                            // The status becomes Connecting before connectGatt, so the
                            // adapter-state receiver is already registered if the radio goes off
                            // during the attempt.
                            updateConnectStatus(ConnectStatus.Connecting)
                            // autoConnect=false asks for a direct connection, and the LE transport
                            // is forced.
                            bluetoothGatt =
                                bluetoothDevice.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE)
                            // connectGatt returns null when it cannot start. The status then falls
                            // back to Idle, and no timeout is running.
                            if (bluetoothGatt == null) {
                                getLogger().e("Connect: error: bluetoothGatt is null ")
                                updateConnectStatus(ConnectStatus.Idle)
                            } else {
                                timeoutJob = startTimeoutJob()
                            }
                        }
                    } catch (exception: Exception) {
                        getLogger().e(exception, "Connect: failed")
                    }
                }
                is ConnectEvent.Disconnect -> {
                    // Tears down the GATT from any non-Idle state. Repeated disconnect() calls
                    // from the timeout, the receiver or callers have no further effect once Idle.
                    if (connectStatus != ConnectStatus.Idle) {
                        closeGattAndResetToIdle()
                    }
                }
                is ConnectEvent.ConnectionStateChange -> {
                    val gatt = event.gatt
                    val status = event.status
                    val newState = event.newState
                    getLogger().d("ConnectionStateChange: status=%s, newState=%s, deviceName=%s, mac=%s", status, newState, gatt.device.name, gatt.device.address)
                    // The bluetoothGatt check ignores a connected report that arrives after the
                    // handle was cleared.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED && bluetoothGatt != null) {
                        try {
                            getLogger().i("ConnectionStateChange: connected with device")
                            getLogger().i("Connect: requestConnectionPriority")
                            // Requested once the link is up.
                            bluetoothGatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                            // discoverServices only queues the request. Its outcome comes back
                            // later as ServicesDiscovered, and a false return ends the attempt
                            // here.
                            val result = bluetoothGatt?.discoverServices() ?: false
                            getLogger().i("ConnectionStateChange: discoverServices result=%s", result)
                            if (!result) {
                                getLogger().e("ConnectionStateChange: failed to discoverServices")
                                closeGattAndResetToIdle()
                            }
                        } catch (exception: Exception) {
                            getLogger().e(exception, "ConnectionStateChange: error")
                            closeGattAndResetToIdle()
                        }
                    } else if (status in arrayOf(BluetoothGatt.GATT_FAILURE /*257*/, 19) || newState == BluetoothProfile.STATE_DISCONNECTED) {
                        getLogger().e("ConnectionStateChange: failed, status=%s, newState=%s", status, newState)
                        closeGattAndResetToIdle()
                    }
                }
                is ConnectEvent.ServicesDiscovered -> {
                    val status = event.status
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        getLogger().e("ServicesDiscovered: status != GATT_SUCCESS")
                        closeGattAndResetToIdle()
                    } else {
                        val gatt = bluetoothGatt
                        if (gatt == null) {
                            getLogger().e("ServicesDiscovered: gatt is null")
                            // There is no handle to close, so only the status is reset.
                            updateConnectStatus(ConnectStatus.Idle)
                        } else {
                            // The UUIDs are only logged. Whether the command service is present is
                            // checked by the lookups after the MTU change.
                            val services = gatt.services.map { it.uuid }
                            getLogger().i("ServicesDiscovered: discovered, services=%s", services)
                            // Marks the next successful MtuChanged as the answer to this request,
                            // so only that one continues the handshake.
                            requestingMtu = true
                            getLogger().i("ServicesDiscovered: discovered, requestMtu, DEFAULT_MTU=%s", DEFAULT_MTU)
                            // Asks for 512. The granted value, which may be smaller, arrives in
                            // MtuChanged and is stored in currentMtu.
                            gatt.requestMtu(DEFAULT_MTU)
                        }
                    }
                }
                is ConnectEvent.MtuChanged -> {
                    val mtu = event.mtu
                    val status = event.status
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        getLogger().e("MtuChanged: status != GATT_SUCCESS")
                        closeGattAndResetToIdle()
                    } else {
                        // For example, a later peer-initiated change to 247 updates currentMtu but
                        // does not re-run the handshake, because requestingMtu is already false.
                        currentMtu = mtu
                        if (requestingMtu) {
                            requestingMtu = false
                            getLogger().i("MtuChanged: requested mtu=%s", mtu)
                            val gatt = bluetoothGatt
                            if (gatt == null) {
                                getLogger().e("MtuChanged: gatt is null")
                                updateConnectStatus(ConnectStatus.Idle)
                            } else {
                                // Characteristic 03 is looked up in the command service. A missing
                                // service or characteristic ends the connection.
                                val characteristic = gatt.getService(UUID_SERVICE_CMD_RXTX_UUID_00)?.getCharacteristic(UUID_CHAR_CMD_RAW_RXTX_03)?.apply {
                                    this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                }
                                getLogger().i("MtuChanged: writeCharacteristic(03)=%s", characteristic?.uuid)
                                if (characteristic == null) {
                                    getLogger().e("MtuChanged: getWriteCharacteristic for 03 failed")
                                    closeGattAndResetToIdle()
                                } else {
                                    // Starts only the first of two descriptor writes. The 01
                                    // subscription waits for this write's DescriptorWrite, because
                                    // Android's GATT client accepts one pending operation at a
                                    // time.
                                    val result = getReadCharacteristicAndOpenCCConfig(gatt, UUID_SERVICE_CMD_RXTX_UUID_00, UUID_CHAR_CMD_RAW_RXTX_03, UUID_CC_CONFIG)
                                    getLogger().i("MtuChanged: readCharacteristic(03)=%s", result)
                                    if (!result) {
                                        getLogger().e("onServicesDiscovered error: getReadCharacteristic UUID_CHAR_CMD_RAW_RXTX_03 failed, then closeGatt")
                                        closeGattAndResetToIdle()
                                    } else {
                                        // Characteristic 02 is only checked for presence here.
                                        // writeChannel looks it up again for every write.
                                        val writeCharacteristic =
                                            gatt.getService(UUID_SERVICE_CMD_RXTX_UUID_00)?.getCharacteristic(BLE_CMD_TX_CHAR_UUID_02)?.apply {
                                                this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                            }
                                        getLogger().i("MtuChanged: writeCharacteristic(02)=%s", writeCharacteristic?.uuid)
                                        if (writeCharacteristic == null) {
                                            getLogger().e("MtuChanged: getWriteCharacteristic for 02 failed")
                                            closeGattAndResetToIdle()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                is ConnectEvent.DescriptorWrite -> {
                    val status = event.status
                    val descriptor = event.descriptor
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        closeGattAndResetToIdle()
                        getLogger().e("DescriptorWrite: status=%s", status)
                    } else {
                        val gatt = bluetoothGatt
                        if (gatt == null) {
                            getLogger().e("DescriptorWrite: bluetoothGatt is null")
                            updateConnectStatus(ConnectStatus.Idle)
                        } else {
                            // The chain continues here: the confirmed CCC write on 03 triggers
                            // enabling 01, and the confirmed write on 01 completes the handshake.
                            if (descriptor.characteristic.uuid == UUID_CHAR_CMD_RAW_RXTX_03) {
                                getLogger().d("DescriptorWrite: set notify for 03 received")
                                val result = getReadCharacteristicAndOpenCCConfig(gatt, UUID_SERVICE_CMD_RXTX_UUID_00, BLE_CMD_RX_CHAR_UUID_01, UUID_CC_CONFIG)
                                getLogger().i("DescriptorWrite: setNotificationEnableResult(01)=%s", result)
                                if (!result) {
                                    closeGattAndResetToIdle()
                                    getLogger().e("DescriptorWrite: setNotificationForAuthRead(01) failed")
                                }
                            } else if (descriptor.characteristic.uuid == BLE_CMD_RX_CHAR_UUID_01) {
                                getLogger().d("DescriptorWrite: set notify for 01 received")
                                // The encrypted flag stops a repeated 01 confirmation from sending
                                // the command twice. It is cleared when the status returns to
                                // Idle.
                                if (!encrypted) {
                                    encrypted = true
                                    getLogger().i("DescriptorWrite: encrypted, send host type")
                                    // A fixed command goes into writeChannel and leaves through
                                    // the same characteristic-02 path as write(), after any bytes
                                    // already queued.
                                    writeChannel.trySend("00DD0200010005002F00010001".hexToByteArray())
                                    // Connected is reported once the command is queued, not once
                                    // it is acknowledged. This also cancels the connect timeout.
                                    updateConnectStatus(ConnectStatus.Connected)
                                }
                            }
                        }
                    }
                }
                is ConnectEvent.DescriptorRead -> {
                    // Descriptor reads are only logged. Nothing in this class starts one.
                    getLogger().d("DescriptorRead: value=%s", event.value.contentToString())
                }
                is ConnectEvent.CharacteristicWrite -> {
                    getLogger().v("CharacteristicWrite: notify write")
                    // Any write completion, whatever its status, cancels the pending one-second
                    // lock. cancelAndJoin waits until it has ended, so writeChannel's await throws
                    // CancellationException and counts the write as answered.
                    writeDelayLock?.cancelAndJoin()
                    writeDelayLock = null
                }
                is ConnectEvent.CharacteristicChanged -> {
                    val characteristic = event.characteristic
                    val value = event.value
                    // Notifications from 01 and 03 go to notifyPush, and those from any other
                    // characteristic go to notifyChange. Each gets its own copy of the bytes.
                    if (characteristic.uuid == BLE_CMD_RX_CHAR_UUID_01 || characteristic.uuid == UUID_CHAR_CMD_RAW_RXTX_03) {
                        notifyPush(value.copyOf())
                    } else {
                        notifyChange(value.copyOf())
                    }
                }
                is ConnectEvent.CharacteristicRead -> {
                    // Failed reads are dropped without any notification.
                    if (event.status == BluetoothGatt.GATT_SUCCESS) {
                        notifyRead(event.value)
                    }
                }
            }
        }
    }

    /**
     * Takes the next array only after the current one is confirmed, timed out or rejected, so at
     * most one write to 02 is outstanding at a time.
     */
    private val writeChannel = coroutineScope.actor<ByteArray>(capacity = Channel.UNLIMITED) {
        for (byteArrays in channel) {
            try {
                // An empty array throws IllegalArgumentException. The outer catch logs it, so the
                // array is skipped without a timeout report.
                require(byteArrays.isNotEmpty())
                val gatt = bluetoothGatt
                val characteristic = gatt?.getService(UUID_SERVICE_CMD_RXTX_UUID_00)?.getCharacteristic(BLE_CMD_TX_CHAR_UUID_02)?.apply {
                    this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                }
                // Without a GATT handle or characteristic 02, the data is dropped with only a log
                // line and no timeout notification.
                if (gatt == null || characteristic == null || characteristic.service == null) {
                    getLogger().e("write: bluetoothGatt=%s, characteristic=%s", gatt, characteristic?.uuid)
                    continue
                }
                // The lock is cancelled by onCharacteristicWrite; if it runs out instead, the write timed out
                val writeLock = async {
                    delay(1.seconds)
                }
                // Published before the write call, so a CharacteristicWrite event that arrives at
                // once still finds a lock to cancel.
                writeDelayLock = writeLock
                // On API 33 and later, the bytes go with the call and the returned status code is
                // compared to SUCCESS. Older releases set the value on the characteristic and use
                // the boolean write.
                val writeSuccess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val code = gatt.writeCharacteristic(characteristic, byteArrays, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                    code == BluetoothStatusCodes.SUCCESS
                } else {
                    val setResult = gatt.setCharacteristicNotification(characteristic, true)
                    getLogger().i("write: setNotificationResult=%s", setResult)
                    val result = characteristic.setValue(byteArrays)
                    getLogger().i("write: setResult=%s", result)
                    @Suppress("DEPRECATION")
                    val writeResult = gatt.writeCharacteristic(characteristic)
                    writeResult
                }
                getLogger().d("write: writeCharacteristic result=%s, data=%s", writeSuccess, byteArrays.toHexString())
                if (writeSuccess) {
                    getLogger().d("write: start lock")
                    var resultNotified = false
                    try {
                        // Worked case: a write issued at t=0 whose callback arrives at 120 ms is
                        // cancelled, so no timeout is reported. With no callback, await returns
                        // normally at 1000 ms, and notifyWriteTimeout runs.
                        writeLock.await()
                        writeDelayLock = null
                        getLogger().d("write: lock end")
                    } catch (exception: CancellationException) {
                        getLogger().v(exception, "write: notified")
                        writeDelayLock = null
                        resultNotified = true
                    } catch (throwable: Throwable) {
                        writeDelayLock = null
                        throw throwable
                    }
                    if (!resultNotified) {
                        notifyWriteTimeout()
                    }
                } else {
                    // A write the stack refused is reported through the same timeout path, without
                    // waiting the second.
                    writeLock.cancel()
                    writeDelayLock = null
                    notifyWriteTimeout()
                }
            } catch (exception: Exception) {
                getLogger().e(exception, "write error")
            }
        }
    }
    /**
     * Written by the writer actor and cleared by the connect actor, which can run on different
     * Dispatchers.Default threads.
     */
    @Volatile
    private var writeDelayLock: Deferred<Unit>? = null

    /**
     * Created on first use by connectGatt. Each override that forwards does no GATT work itself:
     * it logs and posts an event, so all handling runs in connect-actor order.
     */
    private val bluetoothGattCallback by lazy {
        object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                getLogger().d("onConnectionStateChange(trySend): gatt=%s, status=%s, newState=%s", gatt, status, newState)
                connectChannel.trySend(ConnectEvent.ConnectionStateChange(gatt, status, newState))
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                getLogger().d("onServicesDiscovered(trySend): gatt=%s, status=%s", gatt, status)
                connectChannel.trySend(ConnectEvent.ServicesDiscovered(gatt, status))
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                getLogger().d("onMtuChanged(trySend): gatt=%s, mtu=%s, status=%s", gatt, mtu, status)
                connectChannel.trySend(ConnectEvent.MtuChanged(gatt, mtu, status))
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                getLogger().d("onDescriptorWrite(trySend): gatt=%s, characteristic=%s, descriptor=%s, status=%s", gatt, descriptor.characteristic.uuid, descriptor.uuid, status)
                connectChannel.trySend(ConnectEvent.DescriptorWrite(gatt, descriptor, status))
            }

            /**
             * On API 33 and later, this overload carries the value. The overload below only logs.
             */
            override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) {
                getLogger().d("onDescriptorRead(trySend): gatt=%s, characteristic=%s, descriptor=%s, status=%s, value=%s", gatt, descriptor.characteristic.uuid, descriptor, status, value.contentToString())
                connectChannel.trySend(ConnectEvent.DescriptorRead(gatt, descriptor, status, value))
            }

            override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
                getLogger().d("onDescriptorRead(deprecated): gatt=%s, characteristic=%s, descriptor=%s, status=%s", gatt, descriptor?.characteristic?.uuid, descriptor, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                getLogger().d("onCharacteristicWrite(trySend): gatt=%s, characteristic=%s, status=%s", gatt, characteristic.uuid, status)
                connectChannel.trySend(ConnectEvent.CharacteristicWrite(gatt, characteristic, status))
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                getLogger().d("onCharacteristicRead(trySend): characteristic=%s, status=%s, value=%s", characteristic, status, value.toHexString())
                connectChannel.trySend(ConnectEvent.CharacteristicRead(gatt, characteristic, value, status))
            }

            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
                getLogger().d("onCharacteristicChanged(trySend): gatt=%s, characteristic=%s, value=%s", gatt, characteristic.uuid, value.toHexString())
                connectChannel.trySend(ConnectEvent.CharacteristicChanged(gatt, characteristic, value))
            }

            /**
             * Only logged. Successful reads reach notifyRead through the overload that carries a
             * value.
             */
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
                getLogger().d("onCharacteristicRead(deprecated): characteristic=%s, status=%s", characteristic, status)
            }

            /**
             * The value is taken from the characteristic and forwarded as the same event as the
             * newer overload, so one handler serves both. Callbacks with a null value are dropped.
             */
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
                getLogger().d("onCharacteristicChanged(deprecated): characteristic=%s, value=%s", characteristic?.uuid, characteristic?.value?.toHexString())
                if (gatt != null && characteristic != null && characteristic.value != null) {
                    connectChannel.trySend(ConnectEvent.CharacteristicChanged(gatt, characteristic, characteristic.value))
                }
            }
        }
    }

    /**
     * Returns true when the Connect event was accepted by the channel, not when the link is up.
     * Progress is reported through status changes.
     */
    override fun connect(): Boolean {
        val result = connectChannel.trySend(ConnectEvent.Connect)
        return !result.isClosed && !result.isFailure
    }

    override fun disconnect() {
        getLogger().d("disconnect")
        connectChannel.trySend(ConnectEvent.Disconnect)
    }

    /**
     * Queues the bytes and returns at once. A write that was not confirmed or was refused is
     * reported later through notifyWriteTimeout.
     */
    @Synchronized
    override fun write(bytes: ByteArray) {
        writeChannel.trySend(bytes)
    }

    private fun getLogger(): Timber.Tree = Timber.tag(TAG)

    /**
     * Called on each move to Connecting. On API 33 and later, the receiver is registered with
     * RECEIVER_NOT_EXPORTED, and older releases take no flag.
     */
    private fun startListenBluetooth() {
        if (bluetoothAdapter != null && isBluetoothStateChangeReceiverRegistered.compareAndSet(false, true)) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(bluetoothStateChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(bluetoothStateChangeReceiver, intentFilter)
            }
        }
    }

    private fun stopListenBluetooth() {
        if (bluetoothAdapter != null && isBluetoothStateChangeReceiverRegistered.compareAndSet(true, false)) {
            context.unregisterReceiver(bluetoothStateChangeReceiver)
        }
    }

    /**
     * After 30 seconds, sends Disconnect, which closes the GATT only if the status is still not
     * Idle.
     */
    private fun startTimeoutJob(): Job {
        return coroutineScope.launch {
            delay(30.seconds)
            getLogger().d("startTimeoutJob: timeout")
            disconnect()
        }
    }

    /**
     * Receiver and timeout handling comes first, then the field update and GATT reset, then
     * listeners. Connecting registers the receiver. Connected cancels the timeout but keeps the
     * receiver. Idle unregisters the receiver, cancels the timeout, and clears the handle and the
     * encrypted flag. runCatching only logs an exception thrown here.
     */
    private fun updateConnectStatus(connectStatus: ConnectStatus) {
        getLogger().i("updateConnectStatus: connectStatus=%s", connectStatus)
        when (connectStatus) {
            ConnectStatus.Idle -> stopListenBluetooth()
            ConnectStatus.Connecting -> startListenBluetooth()
            ConnectStatus.Connected -> {
            }
        }
        when (connectStatus) {
            ConnectStatus.Idle, ConnectStatus.Connected -> {
                timeoutJob?.cancel()
                timeoutJob = null
            }
            ConnectStatus.Connecting -> {
            }
        }
        runCatching {
            this.connectStatus = connectStatus
            if (connectStatus == ConnectStatus.Idle) {
                bluetoothGatt = null
                encrypted = false
            }
            notifyStatusChanged(connectStatus)
        }.onFailure { exception ->
            getLogger().e(exception, "updateConnectStatus: failed")
        }
        if (connectStatus == ConnectStatus.Idle) {
            coroutineScope.cancel()
        }
    }

    /**
     * disconnect and close are guarded separately, so a throwing disconnect still lets close run.
     * updateConnectStatus then drops the handle.
     */
    private fun closeGattAndResetToIdle() {
        getLogger().d("closeGattAndResetToIdle")
        runCatching {
            bluetoothGatt?.disconnect()
        }.onFailure { e ->
            getLogger().e(e, "closeGattAndResetToIdle: disconnect failed")
        }
        runCatching {
            bluetoothGatt?.close()
        }.onFailure { e ->
            getLogger().e(e, "closeGattAndResetToIdle: close failed")
        }
        updateConnectStatus(ConnectStatus.Idle)
    }

    /**
     * Enables notifications in two steps: the local setCharacteristicNotification, then writing
     * ENABLE_NOTIFICATION_VALUE to the given descriptor. True only means the descriptor write was
     * started; the peer's answer arrives as DescriptorWrite. A missing characteristic or
     * descriptor, a false from any step, or an exception returns false.
     */
    @Synchronized
    private fun getReadCharacteristicAndOpenCCConfig(gatt: BluetoothGatt, service: UUID, characteristic: UUID, descriptor: UUID): Boolean {
        try {
            val readCharacteristic = gatt.getService(service)?.getCharacteristic(characteristic)
            if (readCharacteristic == null) {
                getLogger().e("getReadCharacteristicAndOpenCCConfig error: getCharacteristic is null")
                return false
            }
            if (!gatt.setCharacteristicNotification(readCharacteristic, true)) {
                getLogger().e("getReadCharacteristicAndOpenCCConfig error: setCharacteristicNotification failed")
                return false
            }
            val ccDescriptor = readCharacteristic.getDescriptor(descriptor)
            if (ccDescriptor == null) {
                getLogger().e("getReadCharacteristicAndOpenCCConfig error: getDescriptor failed")
                return false
            }
            if (!ccDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                getLogger().e("getReadCharacteristicAndOpenCCConfig: writeDescriptor failed")
                return false
            }
            val writeResult = gatt.writeDescriptor(ccDescriptor)
            if (!writeResult) {
                getLogger().e("getReadCharacteristicAndOpenCCConfig: writeDescriptor failed")
                return false
            }
            getLogger().d("getReadCharacteristicAndOpenCCConfig: success for characteristic(%s)", characteristic)
            return true
        } catch (exception: Exception) {
            getLogger().e(exception, "getReadCharacteristicAndOpenCCConfig: failed")
        }
        return false
    }

    companion object {
        private const val TAG = "BleDevice"
        private const val DEFAULT_MTU = 512
    }
}
