/*
 * Finds the attached USB device with a matching vendor and product ID, claims one of its
 * interfaces, and exchanges HID reports with it over control transfers and queued UsbRequests.
 * connect selects the device, registers UsbReceiver, and then either connects at once or asks for
 * permission, whose answer comes back through the receiver. usbConnect starts two threads: a
 * poller that reads a report every 75 ms into receivedQueue, and a parser that takes frames
 * starting with 0xAA and sends the decoded BaseMessage to every DeviceListener. Writes add report
 * byte 0x88 in front of the payload. The companion flag isUpgrading sends reads to HidHmOtaMgr and
 * pauses polling and parsing. disconnect reverses the connection steps.
 */
package com.quavorio.hid.device

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import android.os.Build
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.commands.GetSerialNumberCmd
import com.quavorio.commands.MicNotificationCmd
import com.quavorio.hid.listener.OnHidDeviceListener
import com.quavorio.hid.ota.HidHmOtaMgr
import com.quavorio.hid.queue.PriorityList
import com.quavorio.hid.queue.ReceiveData
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.StatusCode
import com.quavorio.utils.HexHelper
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * Holds at most one UsbDevice and one UsbDeviceConnection at a time; each open path closes the
 * previous connection first.
 */
class HidDevice(private val context: Context) {

    /**
     * connect copies the name, pid and MAC into this object, and every listener callback reports
     * this copy rather than the caller's HmDevice.
     */
    private val mHmDevice: HmDevice = HmDevice()

    /**
     * Used as the claimed interface, as the wIndex of GET_REPORT, and as the interface whose
     * endpoint 0 is read by hidReadBffer; nothing in this class changes it from 0.
     */
    private var interfaceIndex: Int = 0
    /**
     * Used as the wIndex of every SET_REPORT write; like interfaceIndex it stays 0 here.
     */
    private var writeInterfaceIndex: Int = 0
    private var usbDevice: UsbDevice? = null
    private var usbDeviceConnection: UsbDeviceConnection? = null

    /**
     * The register methods check membership before adding, so each listener is held once; all four
     * sets are iterated without locking.
     */
    private val mConnectListeners: MutableSet<DeviceConnector.ConnectionListener> = mutableSetOf()
    private val mDeviceListener: MutableSet<DeviceListener> = mutableSetOf()
    private val mOTATaskStatusListener: MutableSet<OTATask.StatusListener> = mutableSetOf()
    private val hidDeviceListener: MutableSet<OnHidDeviceListener> = mutableSetOf()

    /**
     * Only usbConnect assigns it (CONNECTED); other code reads it only for logging.
     */
    private var connectStatus = ConnectStatus.DEFAULT
    /**
     * Serialises the GET_REPORT transfers in hidRead, which can be reached from write calls on
     * several threads.
     */
    private val lock = Any()

    /**
     * Lazy, so getSystemService runs at first use rather than at construction.
     */
    private val usbManager by lazy { context.getSystemService(Context.USB_SERVICE) as UsbManager }
    private val mUsbReceiver = UsbReceiver()
    /**
     * Filled by hidRead and hidReadBffer and drained by the loop in parseHidCmd through take().
     */
    private val receivedQueue = PriorityList()

    /**
     * Returns false only when hmDevice is null or no matching USB device is found; otherwise it
     * returns true as soon as the connection or permission request has been started.
     */
    fun connect(hmDevice: HmDevice?): Boolean {
        if (hmDevice == null) {
            Timber.tag(TAG).e("connect error: hmDevice is null.")
            return false
        }
        mHmDevice.deviceName = hmDevice.deviceName
        mHmDevice.devicePid = hmDevice.devicePid
        mHmDevice.deviceMAC = hmDevice.deviceMAC
        // initDevices sets usbDevice and opens a first connection; usbConnect closes and reopens
        // it later.
        initDevices()
        if (usbDevice == null) {
            Timber.tag(TAG).e("connect error: usbDevice == null")
            return false
        }

        // Only logs the max packet size of each endpoint; the inner loop reuses the name i for the
        // endpoint index.
        for (i in 0 until (usbDevice?.interfaceCount ?: 0)) {
            val ui = usbDevice?.getInterface(i)
            for (i in 0 until (ui?.endpointCount ?: 0)) {
                val endpoint = ui?.getEndpoint(i)//获得端点，端点中描述了数据传输的方向和方式
                Timber.tag(TAG).d("connect maxPacketSize: ${endpoint?.maxPacketSize}")
            }
        }
        // 注册广播接收器
        val filter = IntentFilter().apply {
            addAction(ACTION_USB_PERMISSION)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // From API 33 registerReceiver takes a flags argument, so the call is chosen by SDK level.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mUsbReceiver, filter, 2)
        } else {
            context.registerReceiver(mUsbReceiver, filter)
        }

        // 检查USB设备的读写权限
        if (usbManager.hasPermission(usbDevice)) {
            Timber.tag(TAG).d("connect hasPermission true")
            usbConnect()
        } else {
            Timber.tag(TAG).d("connect hasPermission false")
            // The intent is addressed to this app's package, so the permission result comes back
            // to UsbReceiver as ACTION_USB_PERMISSION.
            val permissionIntent = Intent(ACTION_USB_PERMISSION).apply {
                `package` = context.packageName
            }
            // The PendingIntent mutability flag is picked by SDK level.
            val flag = if (Build.VERSION.SDK_INT >= 33) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_MUTABLE;
            val mPermissionIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, flag)
            // The user's answer arrives later in UsbReceiver, which calls usbConnect if permission
            // is now held and disconnect otherwise.
            usbManager.requestPermission(usbDevice, mPermissionIntent)
        }
        return true//其实this要等到有了权限，再启动连接通知onStatusChanged才是true
    }

    /**
     * Logs every attached device. Each device whose IDs both match replaces usbDevice and reopens
     * the connection, so if several match, the last one in map order wins. If none matches,
     * usbDevice keeps whatever value it had before.
     */
    private fun initDevices() {
        val deviceList = usbManager.deviceList
        if (deviceList != null) {
            deviceList.values.forEach { device ->
                Timber.tag(TAG).d("Device      : ${device.deviceName}");
                Timber.tag(TAG).d("Product Name: ${device.productName}");
                Timber.tag(TAG).d("Device ID   : ${String.format("%04x", device.deviceId)}");
                Timber.tag(TAG).d("Vendor ID   : ${String.format("%04x", device.vendorId)}");
                Timber.tag(TAG).d("Product ID  : ${String.format("%04x", device.productId)}");
                if (device.vendorId == VENDOR_ID && device.productId == PRODUCT_ID) {
                    usbDevice = device
                    initUsbConnect()
                }
            }

        }
    }

    /**
     * Closes any earlier connection before opening. openDevice can return null, and the ?. chain
     * then skips claimInterface without error.
     */
    private fun initUsbConnect() {
        usbDeviceConnection?.close()
        usbDeviceConnection = usbManager.openDevice(usbDevice)
        usbDeviceConnection?.claimInterface(usbDevice?.getInterface(interfaceIndex),/*force =*/
            true)
        Timber.tag(TAG).d("initUsbConnect. ")

    }

    /**
     * Order: stop the poller, drop the device and connection, report status 0, then unregister the
     * receiver. The parser thread keeps running and is reused by the next usbConnect.
     */
    fun disconnect(device: HmDevice?) {
        Timber.tag(TAG).d("disconnect called $mHmDevice ")
        stopReadingThread()
        usbDevice = null
        usbDeviceConnection?.close()
        usbDeviceConnection = null
        notifyOnStatusChanged(mHmDevice, 0, DeviceProtocol.PROTOCOL_USB)
        // The receiver is registered in connect. If it is not registered, the unregister failure
        // is ignored.
        try {
            context.unregisterReceiver(mUsbReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.tag(TAG).w("disconnect: receiver was not registered")
        }
    }

    /**
     * Null listeners are ignored; the unregister methods below likewise ignore null or unknown
     * listeners.
     */
    fun registerConnectionListener(connectionListener: DeviceConnector.ConnectionListener?) {
        if (connectionListener != null && !mConnectListeners.contains(connectionListener)) //查重确保唯一
        {
            mConnectListeners.add(connectionListener)
        }
    }

    fun unregisterConnectionListener(connectionListener: DeviceConnector.ConnectionListener?) {
        if (connectionListener != null && mConnectListeners.contains(connectionListener)) {
            mConnectListeners.remove(connectionListener)
        }
    }

    fun registerOTATaskStatusListener(listener: OTATask.StatusListener?) {
        if (listener != null && !mOTATaskStatusListener.contains(listener)) //查重确保唯一
        {
            mOTATaskStatusListener.add(listener)
        }
    }

    fun unregisterOTATaskStatusListener(listener: OTATask.StatusListener?) {
        if (listener != null && mOTATaskStatusListener.contains(listener)) {
            mOTATaskStatusListener.remove(listener)
        }
    }

    /**
     * Takes non-null listeners; the set holds each one at most once.
     */
    fun registerHidDeviceListener(listener: OnHidDeviceListener) {
        if (!hidDeviceListener.contains(listener)) //查重确保唯一
        {
            hidDeviceListener.add(listener)
        }
    }

    fun unregisterHidDeviceListener(listener: OnHidDeviceListener) {
        if (hidDeviceListener.contains(listener)) {
            hidDeviceListener.remove(listener)
        }
    }

    /**
     * Called only from usbConnect when a connection opens while isUpgrading is true. An exception
     * from one listener is caught, and the listeners after it are skipped.
     */
    private fun notifyOTASuccess() {
        try {
            Timber.tag(TAG).d("notifyOTASuccess hidDeviceListener: ${hidDeviceListener.size}")
            for (hidListener in hidDeviceListener) {
                Timber.tag(TAG).d("notifyOnChanged hidListener: $hidListener")
                hidListener.onOTASuccess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs each non-null listener before adding it once.
     */
    fun registerDeviceListener(deviceListener: DeviceListener?) {
        if (deviceListener != null) {
            Timber.tag(TAG).d("registerDeviceListener deviceListener: $deviceListener")
            if (!mDeviceListener.contains(deviceListener)) //查重确保唯一
            {
                mDeviceListener.add(deviceListener)
            }
        }
    }

    fun unregisterDeviceListener(deviceListener: DeviceListener?) {
        if (deviceListener != null && mDeviceListener.contains(deviceListener)) {
            mDeviceListener.remove(deviceListener)
        }
    }

    //-------- 回调通知通用方法/ Notification callback-------
    private fun notifyOnStatusChanged(
        device: HmDevice?,
        status: Int,
        protocol: DeviceProtocol?,
    ) {
        // The statuses sent from this class are 2 after usbConnect and 0 on disconnect. There is
        // no try/catch, so an exception from a listener reaches the caller.
        for (connectionListener in mConnectListeners) {
            connectionListener.onStatusChanged(device, status, protocol)
        }
    }

    private fun notifyOnChanged(
        device: HmDevice?,
        status: StatusCode?,
        message: BaseMessage?,
    ) {
        // One try wraps the whole loop, so a listener that throws stops delivery to the listeners
        // after it.
        try {
            for (deviceListener in mDeviceListener) {
                deviceListener.onChanged(device, status, message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyOTATaskOnChanged(
        device: HmDevice?,
        status: StatusCode?,
        message: BaseMessage,
    ) {
        // Always sends mHmDevice and STATUS_SUCCESS with the given message, whatever device and
        // status are passed in.
        for (deviceListener in mDeviceListener) {
            deviceListener.onChanged(mHmDevice, StatusCode.STATUS_SUCCESS, message)
        }
    }

    /**
     * Steps: reopen and claim, mark CONNECTED, report OTA success if an upgrade was running, clear
     * isUpgrading, notify status 2, start the poller, and start the parser. If openDevice returns
     * null, it returns with no notification.
     */
    private fun usbConnect() {
        usbDeviceConnection?.close()
        usbDeviceConnection = usbManager.openDevice(usbDevice)
        if (usbDeviceConnection == null) {
            return
        }
        usbDeviceConnection?.claimInterface(usbDevice?.getInterface(interfaceIndex),/*force =*/
            true)
        connectStatus = ConnectStatus.CONNECTED
        if (isUpgrading) {
            notifyOTASuccess()
        }
        // Cleared only after notifyOTASuccess, so onOTASuccess listeners still see isUpgrading as
        // true.
        isUpgrading = false
        var deviceName = usbDevice?.deviceName
        var productName = usbDevice?.productName
        var manufacturerName = usbDevice?.manufacturerName
        Timber.tag(TAG)
            .d("usbConnect connectStatus: $connectStatus deviceName: $deviceName productName: $productName manufacturerName: $manufacturerName")
        Timber.tag(TAG).d("usbConnect $mHmDevice")
        notifyOnStatusChanged(mHmDevice, 2, DeviceProtocol.PROTOCOL_USB)
        // 开线程读取数据 / Start thread to read data
        startReadingThread()
        // 解析report返回数据 / Parse returned data from report
        parseHidCmd()
    }

    /**
     * Sends one SET_REPORT and then always calls hidRead, ignoring its result. Returns true only
     * when the whole report was sent; for a 20-byte payload, raw is 21 bytes and controlTransfer
     * must return 21.
     */
    fun hidOtaWriteRead(data: ByteArray): Boolean {
        val connection = usbDeviceConnection ?: return false
        Timber.tag(TAG).e("hidOtaWriteRead ${this} ")
        // The report ID 0x88 goes in byte 0 and the payload is shifted right by one.
        val raw = ByteArray(data.size + 1)
        raw[0] = 0x88.toByte()
        data.copyInto(raw, 1, 0)
        val requestType = 33 // 0x21  0| 01 |00001  方向主机到设备 | 类| 指定给接口
        val request = 9
        // 904 is 0x0388, the same wValue the other writes use.
        val value = 904
        val index = writeInterfaceIndex
        var len = connection.controlTransfer(requestType,
            request,
            value,
            index,
            raw,
            raw.size,
            1000)
        Timber.tag(TAG)
            .d("hidOtaWriteRead len: $len + d: ${HexHelper.toHexString(raw)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
        hidRead()
        if (len == raw.size) {
            return true
        }
        return false
    }

    /**
     *     在 USB 传输中，SetReport 是一种用于设置设备报告（Report）的请求类型。
     * 报告在 HID（Human Interface Device）设备中用来传输从设备到主机的数据（例如键盘、鼠标输入数据等）以及主机到设备的数据（例如LED灯光状态）。
     * *
     * 具体来说，SetReport 请求用于向设备发送报告，通常在以下场景中使用：
     * *
     * 更新设备状态，例如设置键盘的指示灯状态（如大写字母锁定灯）。
     * 发送控制命令到设备。
     * *
     * SetReport 请求的格式通常如下：
     *     setupPacket（8字节）：
     *     RequestType: 表示请求的方向和类型，这里是 0x21（主机到设备、类请求、接口）。
     *     bRequest: SetReport 请求的编号。
     *     wValue: 报告类型和报告ID。
     *     wIndex: 接口编号。
     *           wLength: 数据长度
     *     data（根据 wLength 的数据）：
     *     包含具体的报告数据。
     *         这里，data 数组用于存放要发送的报告数据。
     */
    fun hidOtaWrite(data: ByteArray): Boolean {
        // Unlike hidWrite, any non-negative transfer count counts as success and no reply is read;
        // sending 10 of 21 bytes still returns true.
        val connection = usbDeviceConnection ?: return false
        val raw = ByteArray(data.size + 1)
        raw[0] = 0x88.toByte()
        data.copyInto(raw, 1, 0)
        val requestType = 0x21  // 表示向设备发送报告
        val request = 0x09      // HID 请求：SET_REPORT
        val value = 0x0388      // 报告类型和 ID：特性报告（Feature Report，0x03），报告 ID 0x88
        val index = writeInterfaceIndex       // 设备的接口号
        // 发送数据
        var len = connection.controlTransfer(requestType,
            request,
            value,
            index,
            raw,
            raw.size,
            1000)
        Timber.tag(TAG)
            .d("hidOtaWrite len: $len - ${HexHelper.toHexString(raw)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
        if (len < 0) {
            Timber.tag(TAG).e("hidOtaWrite error: result is $len ")
            return false
        }
        return true
    }

    /**
     * Sends the same SET_REPORT as hidOtaWrite. While isUpgrading is true it skips the read;
     * otherwise it pulls a reply into receivedQueue through hidRead. In both cases it returns true
     * only if all raw.size bytes were sent.
     */
    fun hidWrite(data: ByteArray): Boolean {
        val connection = usbDeviceConnection ?: return false
        val raw = ByteArray(data.size + 1)
        raw[0] = 0x88.toByte()
        data.copyInto(raw, 1, 0)
        val requestType = 0x21  // 表示向设备发送报告
        val request = 0x09      // HID 请求：SET_REPORT
        val value = 0x0388      // 报告类型和 ID：特性报告（Feature Report，0x03），报告 ID 0x88
        val index = writeInterfaceIndex        // 设备的接口号
        // 发送数据
        var len = connection.controlTransfer(requestType,
            request,
            value,
            index,
            raw,
            raw.size,
            1000)
        // Logs the payload without the 0x88 prefix.
        Timber.tag(TAG)
            .d("hidWrite len: $len - ${HexHelper.toHexString(data)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
        if (len < 0) {
            Timber.tag(TAG).e("hidWrite error: result is $len ")
            return false
        } else {
            if (isUpgrading) {
                Timber.tag(TAG).w("hidWrite Warning:  now is isUpgrading($isUpgrading)")
                if (len == raw.size) {
                    return true
                }
                return false
            }
            hidRead()
            if (len == raw.size) {
                return true
            }
            return false
        }
    }

    /**
     * Reads one 64-byte report with GET_REPORT (wValue 0x0388) on interfaceIndex. A result of 0 or
     * more counts as success, and the buffer stays 64 bytes whatever length was returned, so
     * unread bytes remain zero.
     */
    fun hidRead(): Boolean {
        if (usbDevice == null) {
            Timber.tag(TAG).d("readerRunnable error: usbDevice == null")
            return false
        }
        if (usbDeviceConnection == null) {
            Timber.tag(TAG).d("readerRunnable error: usbDeviceConnection == null")
            return false
        }
        synchronized(lock) {
            var result = 0
            val data = ByteArray(64)
            val requestType = 0xA1 // 设备到主机，类请求，接口接收
            val request = 0x01 // HID 请求：GET_REPORT
            val value = 0x0388
            val index = interfaceIndex
            // The !! relies on the null checks above, which run before the lock is taken.
            result = usbDeviceConnection!!.controlTransfer(requestType,
                request,
                value,
                index,
                data,
                data.size,
                1000)
            if (result >= 0) {
                if (isUpgrading) {
                    Timber.tag(TAG)
                        .d("hidRead OTA len: ${data.size} - ${HexHelper.toHexString(data)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
                    // During an upgrade, a report that starts with 0x86 loses that byte (63 bytes
                    // are passed on); any other report is passed on as all 64 bytes.
                    if ((data[0].toInt() and 0xff) == 0x86) {
                        val raw = ByteArray(data.size - 1)
                        data.copyInto(raw, 0, 1)
                        // Each report gets its own thread, so HidHmOtaMgr.onReceived runs after
                        // this method has returned and released the lock.
                        Thread {
                            HidHmOtaMgr.onReceived(raw)
                        }.start()
                    }else{
                        Thread {
                        HidHmOtaMgr.onReceived(data)
                    }.start()}
                } else {
                    // Outside an upgrade, the report-ID byte is dropped and the remaining 63 bytes
                    // are queued for parseHidCmd.
                    val raw = ByteArray(data.size - 1)
                    data.copyInto(raw, 0, 1)
                    Timber.tag(TAG)
                        .d("hidRead len: ${data.size} - ${HexHelper.toHexString(raw)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
                    val receiveData = ReceiveData(raw, 0, 0, 6, null)
                    receivedQueue.add(receiveData)
                }
                return true
            } else {
                Timber.tag(TAG).w("hidRead error: result <= 0")
            }

        }
        return false

    }

    /**
     * Queues one UsbRequest on endpoint 0 of the claimed interface and blocks in requestWait until
     * some request completes. If the completed request is not this one, data stays the zero-filled
     * array, and its frame then fails the 0xAA check in the parser. Returns true whenever both
     * handles are present.
     */
    fun hidReadBffer(): Boolean {
        if (usbDevice == null) {
            Timber.tag(TAG).d("readerRunnable error: usbDevice == null")
            return false
        }
        if (usbDeviceConnection == null) {
            Timber.tag(TAG).d("readerRunnable error: usbDeviceConnection == null")
            return false
        }

        var data = ByteArray(64)
        // byteBuffer.array() is the buffer's backing array, so after a completed request data
        // holds exactly the 64 bytes the request filled.
        val byteBuffer = ByteBuffer.allocate(64)
        var mAsyncIn = UsbRequest()
        mAsyncIn.initialize(usbDeviceConnection,
            usbDevice?.getInterface(interfaceIndex)?.getEndpoint(0))
        mAsyncIn.queue(byteBuffer, byteBuffer.capacity())
        //等待结果
        if (usbDeviceConnection?.requestWait() === mAsyncIn) {
            data = byteBuffer.array()
        }
        mAsyncIn.close()

        // Drops byte 0 as hidRead does, leaving 63 bytes.
        val raw = ByteArray(data.size - 1)
        data.copyInto(raw, 0, 1)

        // During an upgrade, polled reports are only logged, not queued.
        if (isUpgrading) {
            Timber.tag(TAG)
                .d("hidReadBffer OTA len: ${data.size} - ${HexHelper.toHexString(raw)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
        } else {
            Timber.tag(TAG).d("hidReadBffer len: ${data.size} - ${HexHelper.toHexString(raw)},isUpgrading: $isUpgrading interfaceIndex: $interfaceIndex")
            val receiveData = ReceiveData(raw, 0, 0, 6, null)
            receivedQueue.add(receiveData)
        }
        return true

    }

    /**
     * Consumer for receivedQueue. The loop never ends, so one thread is kept and reused.
     */
    private fun parseHidCmd() {
        // The running parser is kept across disconnect and reconnect, so a second call returns
        // here instead of starting another consumer.
        if (_parserThread?.isAlive == true) {
            return
        }
        _parserThread = Thread {
            while (true) {
                val receiveData = receivedQueue.take()
                // Frames taken while upgrading are discarded rather than held back.
                if (isUpgrading) {
                    Timber.tag(TAG).w("parseHidCmd warning: now is isUpgrading(true)")
                    continue
                }
                Timber.tag(TAG).d("parseHidCmd take: " + HexHelper.toHexString(receiveData.data))
                // Frames here have already lost the report-ID byte: byte 0 must be 0xAA and byte 1
                // is the command ID.
                val header = receiveData.data[0].toInt() and 0xff
                // 1. 头命令校验
                if (header != 0xAA) {
                    Timber.tag(TAG).d("parseHidCmd header: $header")
                    Timber.tag(TAG).e("parseHidCmd error: header != 0xaa invalid header")
                    continue
                }
                val message = BaseMessage()
                // 2. 解析命令ID
                message.messageId = MessageID.UNKNOWN
                val commandID = receiveData.data[1].toInt() and 0xff
                // For example, a frame AA 94 … becomes SERIAL_NUMBER_STATUS with content from
                // GetSerialNumberCmd.parse. Other IDs keep MessageID.UNKNOWN and have no content.
                when (commandID) {
                    0x06 -> {
                        Timber.tag(TAG).d("parseHidCmd header: $header")
                        Timber.tag(TAG)
                            .d("parseHidCmd commandID: ${Integer.toHexString(commandID)}receiveData.data: ${HexHelper.toHexString(receiveData.data)}")
                        message.messageId = MessageID.DEVICE_LIST_INFO
                        message.msgContent = GenDeviceInfoCmd().parse(receiveData.data, false)
                        Timber.tag(TAG).d("parseHidCmd ${message}")
                    }
                    0xAB -> {
                        message.messageId = MessageID.MIC_NOTIFICATION_STATUS
                        message.msgContent = MicNotificationCmd.parseRet(receiveData.data)
                    }

                    0x94 -> {
                        message.messageId = MessageID.SERIAL_NUMBER_STATUS
                        message.msgContent = GetSerialNumberCmd.parse(receiveData.data)
                    }

                    else -> Timber.tag(TAG).d("parseHidCmd else ")
                }
                // Every frame with a valid header produces a callback, including ones with an
                // unknown command ID.
                notifyOnChanged(mHmDevice, StatusCode.STATUS_SUCCESS, message)

            }
        }.apply { start() }
    }

    /**
     * The parser handle is never cleared. The reader handle is reset to null by stopReadingThread,
     * which lets startReadingThread create a new reader.
     */
    private var _parserThread: Thread? = null
    private var _readingThread: Thread? = null

    /**
     * Builds a tagged tree on each access, the same as calling Timber.tag(TAG) directly.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * The null check keeps one poller per HidDevice, and thread() starts it at once. Each pass
     * sleeps 75 ms and then blocks in hidReadBffer until a request completes, so the device also
     * limits the rate.
     */
    private fun startReadingThread() {
        if (_readingThread == null) {
            logger.d("startReadingThread init")
            _readingThread = thread() {
                logger.d("hidReadRunnable")
                val timeoutMillis: Long = 75
                while (!Thread.currentThread().isInterrupted) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(timeoutMillis)
                    } catch (e: InterruptedException) {
                        // Catch the InterruptedException and exit the thread gracefully
                        logger.e(e, "readingThread is interrupted")
                        // sleep clears the interrupt flag when it throws, so it is set again here;
                        // the while condition then sees it and the loop ends.
                        Thread.currentThread().interrupt() // Re-interrupt the thread
                    }

                    // While upgrading, the poller stays alive but does not read; OTA traffic goes
                    // through hidRead instead.
                    if (isUpgrading) {
                        continue
                    }
                    hidReadBffer()
                }
            }
        } else {
            Timber.tag(TAG).d("Reading thread already started")
        }
    }

    /**
     * Interrupts the thread and drops the handle without waiting for it to end, so a pass already
     * inside hidReadBffer finishes on its own.
     */
    private fun stopReadingThread() {
        if (_readingThread == null) {
            Timber.tag(TAG).e("stopReadingThread error: _readingThread is null")
        } else {
            try {
                _readingThread!!.interrupt()
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Stop thread failed")
            } finally {
                _readingThread = null
            }
        }
    }

    /**
     * Stores the value in the companion isOTAreceived, which is shared by every HidDevice
     * instance.
     */
    fun setReceived(stopReceived: Boolean) {
        isOTAreceived = stopReceived
    }

    /**
     * Inner class, so it can reach usbDevice, usbManager and the connect logic. Attach broadcasts
     * are registered too, but they fall to the empty else branch.
     */
    inner class UsbReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Timber.tag(TAG).d("usbConnect action=$action, extras=${intent.extras}")
            when (action) {
                // Checks hasPermission again instead of reading the intent's extras. On denial,
                // disconnect also unregisters this receiver.
                ACTION_USB_PERMISSION -> synchronized(this) {
                    val usbDevice = usbDevice
                    if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
                        usbConnect()// call method to set up device communication
                    } else {
                        Timber.tag(TAG).d("permission denied for device $usbDevice")
                        disconnect(mHmDevice)
                    }
                }

                // A detach is handled only when the intent's device extra matches this device.
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    val detached = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    // A missing extra is treated as this device. Devices are matched by
                    // deviceName, so when usbDevice is null, any detach that carries an extra is
                    // ignored.
                    if (detached != null && detached.deviceName != usbDevice?.deviceName) {
                        return
                    }
                    Timber.tag(TAG)
                        .d("usbConnect USB_DEVICE_DETACHED, connectStatus: $connectStatus")
                    disconnect(mHmDevice)
                }

                else -> {}
            }
        }
    }

    /**
     * isUpgrading and isOTAreceived are companion fields, so they are shared across instances and
     * read from the caller, poller, parser and OTA threads.
     */
    companion object {
        private const val TAG = "HidDevice"

        /**
         * initDevices picks a device only when both IDs match.
         */
        private const val VENDOR_ID = 3787 // 0x0ecb
        private const val PRODUCT_ID = 8429 // 0x20ed

        /**
         * The action string is used both in the IntentFilter and in the permission PendingIntent.
         */
        private const val ACTION_USB_PERMISSION = "com.quavorio.hid.device.USB_PERMISSION"
        var isUpgrading = false
        var isOTAreceived = true

    }


    /**
     * connectStatus starts as DEFAULT, and this class only ever sets it to CONNECTED.
     */
    enum class ConnectStatus {
        DEFAULT, CONNECTING, CONNECTED
    }
}
