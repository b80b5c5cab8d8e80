/*
 * Runs a firmware update over HID by reading the image at the configured local path and handing
 * it, together with the transfer options, to HidHmOtaMgr. Call setDevice and setOtaConfig before
 * the four-argument startDataTransfer. That method stores the DFU info, applies the optional group
 * settings, initialises HidHmOtaMgr and asks it to start. stopDataTransfer cancels only after that
 * call has stored the DFU info.
 */
package com.quavorio.hid.control

import com.quavorio.hid.ota.HidHmOtaMgr
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.OTAStatus

import java.io.FileInputStream

import timber.log.Timber

class HidOTATask: OTATask {
    /**
     * Because this is lateinit, calling getDevice before setDevice throws
     * UninitializedPropertyAccessException. Inside startDataTransfer that exception is caught and
     * reported as STATUS_FAILED.
     */
    private lateinit var mHmDevice: HmDevice
    override fun getDevice(): HmDevice {
        return mHmDevice
    }

    override fun setDevice(hmDevice: HmDevice) {
        this.mHmDevice = hmDevice
    }

    private val logger: Timber.Tree
        get() = Timber.tag("HidOTATask")

    /**
     * Starts as a default config. startDataTransfer reads its local path and version, so
     * setOtaConfig should replace it before a transfer.
     */
    private var remoteOTAConfig: RemoteOTAConfig = RemoteOTAConfig()
    override fun getOtaConfig(): RemoteOTAConfig {
        return remoteOTAConfig
    }

    override fun setOtaConfig(config: RemoteOTAConfig) {
        this.remoteOTAConfig = config
    }

    private var otaStatus: OTAStatus = OTAStatus.STATUS_UNKNOWN
    override fun getOTAStatus(): OTAStatus {
        return otaStatus
    }

    override fun getCurrentProgress(): Int {
      return 0
    }

    override fun requestDFUInfo(): OTADfuInfo? {
        return OTADfuInfo("", 0, 2, null)
    }

    override fun startDataTransfer(
        dufInfo: OTADfuInfo,
        threshold: Int,
        allowBackground: Boolean,
        listener: OTATask.StatusListener,
    ): Boolean {
        logger.d("startDataTransfer dufInfo: $dufInfo")
        // Stored here so that stopDataTransfer can tell whether a transfer was started.
        mDufInfo = dufInfo
        mDufInfo.setExtraInfo("OTA_LANGUAGE_TYPE", dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE"))

        try {
            val fileInputStream = FileInputStream(remoteOTAConfig.getLocalPath())
            // use closes the stream even if reading throws, and the whole image is held in memory
            // as one array.
            val bin = fileInputStream.use { it.readBytes() }

            //每组包数和delay调用ota接口给到ota模块
            dufInfo.getExtraInfo("OTA_SUPPORT_WITH_NO_RESPONSE")?.let {
                // The cast throws ClassCastException if the extra is not an Int, and the catch
                // turns that into STATUS_FAILED. If the extra is absent, the setter is not called.
                HidHmOtaMgr.setOneGroupOfPackageCount(it as Int)
            }

            dufInfo.getExtraInfo("OTA_GROUP_PACKAGE_DELAY")?.let {
                // The extra must be a boxed Long. A boxed Int such as 10 fails the cast, while 10L
                // passes.
                HidHmOtaMgr.setGroupPackageDelay(it as Long)
            }

            HidHmOtaMgr.init(mHmDevice, bin, listener)
            // Only non-null extras are copied, so a key absent from the DFU info is also absent
            // from the options map.
            val mOpt = mutableMapOf<String, Any>()
            if (dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE") != null) mOpt.put("OTA_LANGUAGE_TYPE", dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE")!!)
            if (dufInfo.getExtraInfo("SCREEN_SAVER_IMAGE_FILE_SIZE") != null) mOpt.put(
                "SCREEN_SAVER_IMAGE_FILE_SIZE", dufInfo.getExtraInfo(
                    "SCREEN_SAVER_IMAGE_FILE_SIZE")!!)
            if (dufInfo.getExtraInfo("SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE") != null) mOpt.put(
                "SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE", dufInfo.getExtraInfo(
                    "SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE")!!)
            HidHmOtaMgr.reqDfuStart(dufInfo.fwFileType, remoteOTAConfig.getVersion(), 1, mOpt)

        } catch (e: Exception) {
            e.printStackTrace()
            logger.e("startDataTransfer error: $e")
            // The method returns true on every path, so this callback is the only way a failure
            // reaches the caller.
            listener.onOTAStatusChanged(OTAStatus.STATUS_FAILED)
        }

        return true
    }

    override fun stopDataTransfer(): Boolean {
        // Without a prior four-argument startDataTransfer there is nothing to cancel, so the
        // method returns false.
        if (!::mDufInfo.isInitialized) {
            logger.e("stopDataTransfer error: dufInfo is not initialized!")
            return false
        }
        logger.d("stopDataTransfer dufInfo: $mDufInfo")
        // Returns true right after requesting the cancel, without waiting for it to finish.
        HidHmOtaMgr.cancelDfu()
        return true
    }

    override fun preTransferInit() {
    }

    override fun applyNewFirmware(threshold: Int): Boolean {
        return true
    }

    override fun postTransferCleanup() {
    }

    override fun startDataTransfer(dufInfo: OTADfuInfo, listener: OTATask.StatusListener?): Boolean {
        return true
    }

    override fun registerOTAStatusListener(listener: OTATask.StatusListener?) {
    }

    override fun unregisterOTAStatusListener(listener: OTATask.StatusListener?) {
    }

    /**
     * Set only by the four-argument startDataTransfer; stopDataTransfer checks whether it has been
     * initialised.
     */
    private lateinit var mDufInfo: OTADfuInfo

    companion object {
        private const val TAG = "HidOTATask"
    }
}
