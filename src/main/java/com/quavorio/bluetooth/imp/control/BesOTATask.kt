/*
 * Routes a firmware upgrade to one of several upgrade back ends, chosen by the exact
 * deviceProtocol string of the OTADfuInfo passed to startDataTransfer. That method saves the info
 * in mDufInfo and then does one of three things: it hands the listener and config to a shared
 * Stereo, BreakPoint, RoleSwitch or UserLang object, builds a BesOtaService over SPP, or reads the
 * firmware file and drives HmOtaMgr. stopDataTransfer reads the same mDufInfo to pick what to
 * disconnect or cancel, so it only acts after a start. Progress reaches the caller only through
 * the listener given to startDataTransfer.
 */
package com.quavorio.bluetooth.imp.control

import android.os.Handler
import android.os.Looper

import com.quavorio.bluetooth.hmota.HmOtaMgr
import com.quavorio.bluetooth.imp.mgr.DevMgr
import com.quavorio.bluetooth.ota.BaseOta
import com.quavorio.bluetooth.ota.BreakPoint
import com.quavorio.bluetooth.ota.RoleSwitch
import com.quavorio.bluetooth.ota.Stereo
import com.quavorio.bluetooth.ota.UserLang
import com.quavorio.bluetooth.ota.spp.service.BesOtaService
import com.quavorio.bluetooth.ota.spp.service.base.BesServiceConfig
import com.quavorio.bluetooth.ota.spp.service.base.BesServiceListener
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.OTAStatus

import java.io.FileInputStream

import timber.log.Timber

class BesOTATask : OTATask {
    /**
     * Read by the BesOtaService and HmOtaMgr branches, so it must be set first; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mHmDevice: HmDevice
    /**
     * Written by the four-argument startDataTransfer; stopDataTransfer checks isInitialized on it
     * before reading deviceProtocol.
     */
    private lateinit var mDufInfo: OTADfuInfo
    private val TAG = "BesOTATask"
    /**
     * Set by the BLE branches to the object that runs the upgrade.
     */
    private var baseOTA: BaseOta? = null
    /**
     * Replaced with a new instance on each BesOtaService start; the null-safe calls make stop a
     * no-op if no instance was ever built.
     */
    private var besOtaService: BesOtaService? = null
    /**
     * A default instance until the caller sets otaConfig; the HmOtaMgr branch reads localPath and
     * version from it.
     */
    private var remoteOTAConfig = RemoteOTAConfig()
    private val logger get() = Timber.tag(TAG)
    /**
     * Nothing in this class assigns it, so getOTAStatus keeps returning STATUS_UNKNOWN.
     */
    private var otaStatus: OTAStatus = OTAStatus.STATUS_UNKNOWN

    override fun getOTAStatus(): OTAStatus {
        return otaStatus
    }

    override var device: HmDevice
        get() {
            return mHmDevice
        }
        set(value) {
            mHmDevice = value
        }
    override var otaConfig: RemoteOTAConfig
        get() {
            return remoteOTAConfig
        }
        set(value) {
            remoteOTAConfig = value
        }

    /**
     * Both registration methods are empty; status only goes to the listener argument of
     * startDataTransfer.
     */
    override fun registerOTAStatusListener(listener: OTATask.StatusListener?) {

    }

    override fun unregisterOTAStatusListener(listener: OTATask.StatusListener?) {

    }

    override fun requestDFUInfo(): OTADfuInfo {
        return OTADfuInfo("")
    }

    /**
     * Returns true for every protocol, even when the HmOtaMgr branch fails; that failure is
     * reported as STATUS_FAILED through the listener. threshold and allowBackground are not read.
     */
    override fun startDataTransfer(
        dufInfo: OTADfuInfo,
        threshold: Int,
        allowBackground: Boolean,
        listener: OTATask.StatusListener
    ): Boolean {
        logger.d("startDataTransfer dufInfo: $dufInfo")
        mDufInfo = dufInfo
        dufInfo.setExtraInfo("OTA_LANGUAGE_TYPE", dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE"))
        // The match is exact and case-sensitive, so for example "stereo" goes to the else branch.
        when (dufInfo.deviceProtocol) {
            "Stereo" -> {
                // The BLE branches share one order: setLeDevice, then addListener before
                // startBleOtaUpgrading, so status sent as soon as the upgrade starts still reaches
                // the listener.
                baseOTA = Stereo.getInstance()
                Stereo.getInstance().setLeDevice()
                Stereo.getInstance().addListener(listener)
                Stereo.getInstance().startBleOtaUpgrading(remoteOTAConfig, dufInfo)
            }

            "BreakPoint" -> {
                baseOTA = BreakPoint.getInstance()
                BreakPoint.getInstance().setLeDevice()
                BreakPoint.getInstance().addListener(listener)
                BreakPoint.getInstance().startBleOtaUpgrading(remoteOTAConfig, dufInfo)
            }

            "RoleSwitch" -> {
                baseOTA = RoleSwitch.getInstance()
                RoleSwitch.getInstance().setLeDevice()
                RoleSwitch.getInstance().addListener(listener)
                RoleSwitch.getInstance().startBleOtaUpgrading(remoteOTAConfig, dufInfo)
            }

            "UserLang" -> {
                baseOTA = UserLang()
                UserLang.getInstance().setLeDevice()
                UserLang.getInstance().addListener(listener)
                UserLang.getInstance().startBleOtaUpgrading(remoteOTAConfig, dufInfo)
            }

            "BesOtaService" -> {
                val serviceConfig2 = BesServiceConfig()
                serviceConfig2.deviceProtocol = DeviceProtocol.PROTOCOL_SPP
                serviceConfig2.USER_FLAG = 1
                serviceConfig2.device = device
                serviceConfig2.totaConnect = true
                serviceConfig2.curUpgateType = 1
                serviceConfig2.useTotaV2 = true
                serviceConfig2.isWithoutResponse = true
                serviceConfig2.curUser = dufInfo.fwFileType
                serviceConfig2.curAckType = false
                // 40 is the default; an OTA_PACKAGE_DELAY extra of 20 would leave sppSendDataDelay
                // at 20. The extra must hold an Int for the cast below.
                serviceConfig2.sppSendDataDelay = 40
                var curPKGDelay: Any? = dufInfo.getExtraInfo("OTA_PACKAGE_DELAY")
                if (curPKGDelay != null) {
                    serviceConfig2.sppSendDataDelay = curPKGDelay as Int
                }
                logger.d("serviceConfig2 $serviceConfig2")

                besOtaService = BesOtaService(serviceConfig2, object : BesServiceListener {
                    override fun onTotaConnectState(isConnected: Boolean) {
                        logger.d("onTotaConnectState $isConnected")
                    }

                    // Any error code, whatever its value, is reported as a failed upgrade.
                    override fun onErrorMessage(code: Int) {
                        logger.d("onErrorMessage $code")
                        listener.onOTAStatusChanged(OTAStatus.STATUS_FAILED)
                    }

                    override fun onStateChangedMessage(
                        state: Int,
                        stateMessage: String?
                    ) {
                        logger.d("onStateChangedMessage msg: $state, msgStr: $stateMessage")
                        // 444 means the upgrade failed, 2327 that the transfer finished
                        when (state) {
                            444 -> {
                                listener.onOTAStatusChanged(OTAStatus.STATUS_FAILED)

                            }

                            2327 -> {
                                logger.d("onStateChangedMessage listener: " + listener.toString())
                                listener.onOTAStatusChanged(OTAStatus.STATUS_TRANSFER_DONE)
                                // The reboot status is posted on the main looper 1000 ms later, so
                                // the caller sees TRANSFER_DONE and then REBOOT about a second
                                // apart, whichever thread the callback came on.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    listener.onOTAStatusChanged(OTAStatus.STATUS_REBOOT)
                                }, 1000L)
                            }
                        }
                    }

                        override fun onSuccessMessage(code: Int) {
                            logger.d("onSuccessMessage $code")
                        }
                    }, DevMgr.getInstance().context)
                // The config is applied before the transfer starts, so the service already has it
                // when it begins.
                besOtaService?.setOtaConfig(remoteOTAConfig);
                besOtaService?.startDataTransfer(dufInfo,listener)
            }

            "HmOtaMgr" -> {
                try {
                    // Loads the whole firmware file into memory. A missing or unreadable path
                    // throws, and the catch below turns that into STATUS_FAILED.
                    val inputStream = FileInputStream(remoteOTAConfig.localPath)
                    val data = inputStream.readBytes()
                    inputStream.close()
                    // Each tuning extra is optional; when one is present it is cast to Int, Long
                    // or Boolean, and a value of another type throws ClassCastException, which is
                    // caught and reported as a failure.
                    val supportWithNoResponse = dufInfo.getExtraInfo("OTA_SUPPORT_WITH_NO_RESPONSE")
                    if (supportWithNoResponse != null) {
                        HmOtaMgr.setPackageCount(supportWithNoResponse as Int)
                    }
                    val groupPackageDelay = dufInfo.getExtraInfo("OTA_GROUP_PACKAGE_DELAY")
                    if (groupPackageDelay != null) {
                        HmOtaMgr.setGroupPackageDelay(groupPackageDelay as Long)
                    }
                    val writeWithNoResponse = dufInfo.getExtraInfo("HM_OTA_WRITE_WITH_NO_RESPONSE")
                    if (writeWithNoResponse != null) {
                        HmOtaMgr.setWriteWithNoResponse(writeWithNoResponse as Boolean)
                    }
                    // init must come before reqDfuStart so the manager already holds the device,
                    // the data and the listener.
                    HmOtaMgr.init(device, data, listener)
                    // Only the three extras that are present are copied; absent keys are left out
                    // of the map, not stored as null.
                    val reserve = mutableMapOf<String, Any>()
                    if (dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE") != null) {
                        reserve["OTA_LANGUAGE_TYPE"] = dufInfo.getExtraInfo("OTA_LANGUAGE_TYPE")!!
                    }
                    if (dufInfo.getExtraInfo("SCREEN_SAVER_IMAGE_FILE_SIZE") != null) {
                        reserve["SCREEN_SAVER_IMAGE_FILE_SIZE"] = dufInfo.getExtraInfo("SCREEN_SAVER_IMAGE_FILE_SIZE")!!
                    }
                    if (dufInfo.getExtraInfo("SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE") != null) {
                        reserve["SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE"] = dufInfo.getExtraInfo("SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE")!!
                    }
                    HmOtaMgr.reqDfuStart(dufInfo.fwFileType, remoteOTAConfig.version, 1, reserve)

                } catch (e: Exception) {
                    logger.e("startDataTransfer error: ${e.printStackTrace()}")
                    listener.onOTAStatusChanged(OTAStatus.STATUS_FAILED)
                }
            }

            // Unknown protocols fall back to the UserLang upgrade
            else -> {
                baseOTA = UserLang.getInstance()
                UserLang.getInstance().setLeDevice()
                UserLang.getInstance().addListener(listener)
                UserLang.getInstance().startBleOtaUpgrading(remoteOTAConfig, dufInfo)
            }
        }

        return true
    }

    /**
     * This overload neither starts a transfer nor uses its arguments; it just returns true.
     */
    override fun startDataTransfer(
        dufInfo: OTADfuInfo,
        listener: OTATask.StatusListener?
    ): Boolean {


        return true
    }

    /**
     * Does nothing and reports success; the back ends' own status flow covers what follows the
     * transfer.
     */
    override fun applyNewFirmware(threshold: Int): Boolean {
        return true
    }

    override fun stopDataTransfer(): Boolean {
        // Without a prior four-argument start there is no protocol to act on, so this returns
        // false.
        if (!::mDufInfo.isInitialized) {
            logger.e("stopDataTransfer error: dufInfo is not initialized!")
            return false
        }
        logger.d("stopDataTransfer dufInfo: $mDufInfo")
        // Mirrors the dispatch in startDataTransfer, including its fallback: an unknown protocol
        // disconnects UserLang, the back end that started it.
        when (mDufInfo.deviceProtocol) {
            "Stereo" -> {
                Stereo.getInstance().disconnect()
            }

            "BreakPoint" -> {
                BreakPoint.getInstance().disconnect()
            }

            "RoleSwitch" -> {
                RoleSwitch.getInstance().disconnect()
            }

            "UserLang" -> {
                UserLang.getInstance().disconnect()
            }
            "BesOtaService" -> {
                besOtaService?.stopDataTransfer()
            }
            "HmOtaMgr" -> {
                HmOtaMgr.cancelDfu()
            }
            else -> {
                UserLang.getInstance().disconnect()
            }
        }

        return true
    }

    /**
     * Always returns 0; progress reaches the caller only through the listener.
     */
    override fun getCurrentProgress(): Int {
        return 0
    }

    override fun preTransferInit() {

    }
    override fun postTransferCleanup() {

    }
}
