/*
 * Runs a firmware upgrade over a BLE link: the image file is read and sliced into packets, the
 * packets are written through mLeDevice, and each device reply decides the next step in onReceive.
 * Command steps such as loading the file, starting the transfer, sending the next packet and
 * applying the image are queued to CmdHandler on a private HandlerThread. BpHandler, on the main
 * looper, reports progress and turns delayed timeout messages into commands or failures. Shared
 * fields like mState, dualApply, dual_step, mOtaPacketCount and the paired-reply counters form a
 * state machine, and otaNext, otaConfigNext, otaNextDelayed and onReceive touch them under
 * mOtaLock. Upgrade way, step, segment size, breakpoint and random codes are written to
 * mStoreListener preferences so an interrupted run can resume, and startBleOtaUpgrading must run
 * first because it creates the command thread that sendCmdDelayed posts to.
 */
package com.quavorio.bluetooth.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quavorio.bluetooth.R;
import com.quavorio.bluetooth.constantsimp.EnumWriteStatus;
import com.quavorio.bluetooth.listenerimp.BleListener;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;
import com.quavorio.bluetooth.utilsimp.ProfileUtils;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.ota.OTADfuInfo;
import com.quavorio.sdk.ota.RemoteOTAConfig;
import com.quavorio.sdk.utils.OTAStatus;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Registered as the BleListener of mLeDevice in startBleOtaUpgrading, so connection changes, MTU
 * updates, notifications and write completions from the link all arrive through the overridden
 * callbacks near the end of the class and drive the upgrade from there.
 */
public class BreakPoint extends BaseOta implements BleListener {
    /**
     * Upgrade ways kept in dualApply and resumeUpgradeWay and persisted under key_ota_upgrade_way.
     * APPLY_STEREO_UNDEFINED is the default read back when nothing was saved, and onOtaOver writes
     * it back after a successful run so checkResumeState returns false next time.
     */
    private static final int APPLY_STEREO = -1;
    private static final int APPLY_LEFT_EAR_BUD_ONLY = 0;
    private static final int APPLY_RIGHT_EAR_BUD_ONLY = 1;
    private static final int APPLY_BOTH_EAR_BUD_IN_ONE = 2;
    private static final int APPLY_BOTH_EAR_BUD_IN_TWO = 3;
    private static final int APPLY_STEREO_OLD_VERSION = 4;
    private static final int APPLY_STEREO_UNDEFINED = 5;
    /**
     * Values for stereo_flg, which is passed to the ProfileUtils size calculations.
     * createInputStream takes its first branch for both STEREO_OLD and STEREO_NEW, and the
     * identity reply sets TWS when its byte 5 is 1 or 2.
     */
    private static final int STEREO_NEW = 1;
    private static final int STEREO_OLD = 0;
    private static final int TWS = 2;

    /**
     * Values of mState. otaNext sends only in STATE_OTA_ING and otaConfigNext only in
     * STATE_OTA_CONFIG, so changing state is what starts or stops either packet loop; isIdle
     * counts STATE_IDLE, STATE_OTA_FAILED and STATE_DISCONNECTED as idle.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_OTA_ING = 5;
    private static final int STATE_OTA_FAILED = 6;
    private static final int STATE_OTA_CONFIG = 7;
    private static final int STATE_DISCONNECTED = 4;

    /**
     * Values of mDualConnectState, set from byte 5 of the identity reply; handleApplyTheImage uses
     * them in two-step mode to decide which ear bud image is applied first.
     */
    private static final int DUAL_CONNECT_STEREO = 0;
    private static final int DUAL_CONNECT_LEFT = 1;
    private static final int DUAL_CONNECT_RIGHT = 2;

    /**
     * Message codes handled by CmdHandler on the command thread. They go through sendCmdDelayed,
     * which drops any pending message with the same code, so at most one of each is queued at a
     * time.
     */
    private static final int CMD_CONNECT = 128;
    private static final int CMD_PACKAGE_TRANSFER_TIME_OUT = 129;

    private static final int CMD_LOAD_FILE = 130;
    private static final int CMD_LOAD_FILE_FOR_NEW_PROFILE = 134;

    private static final int CMD_START_OTA = 131;
    private static final int CMD_OTA_NEXT = 132;

    private static final int CMD_SEND_FILE_INFO = 133;
    private static final int CMD_SEND_HW_INFO = 142;

    /**
     * Codes for the apply-image, apply-change, overwrite-confirm and flash-read steps, dispatched
     * by CmdHandler to the matching handle and flash-read methods.
     */
    private static final int CMD_APPLY_THE_IMAGE_MSG = 153;
    private static final int CMD_APPLY_CHANGE = 154;
    private static final int CMD_OVERWRITING_CONFIRM = 155;
    private static final int CMD_GET_BUILD_INFO_ADDRESS = 156;
    private static final int CMD_STOP_FLASH_CONTENT = 157;

    /**
     * Codes for the configuration-block transfer: CMD_LOAD_OTA_CONFIG builds mOtaConfigData,
     * CMD_START_OTA_CONFIG enters STATE_OTA_CONFIG and CMD_OTA_CONFIG_NEXT sends one packet;
     * CMD_READY_FLASH_CONTENT resets the flash byte counter.
     */
    private static final int CMD_OTA_CONFIG_NEXT = 146;
    private static final int CMD_START_OTA_CONFIG = 145;
    private static final int CMD_LOAD_OTA_CONFIG = 144;
    private static final int CMD_READY_FLASH_CONTENT = 147;

    /**
     * Second byte of the 0x90 apply-image command built in handleApplyTheImage. Left and right are
     * separate bits, so IMAGE_BOTH_EAR_BUD_IN_ONE is their OR: 0x01 | 0x10 = 0x11.
     */
    private static final byte IMAGE_STEREO = 0;
    private static final byte IMAGE_LEFT_EAR_BUD = 0x01;
    private static final byte IMAGE_RIGHT_EAR_BUD = 0x10;
    private static final byte IMAGE_BOTH_EAR_BUD_IN_ONE = 0x11;

    /**
     * Message codes for BpHandler on the main looper. MSG_OTA_TIME_OUT is a wrapper: sendTimeout
     * stores the real target code in arg2 and BpHandler forwards it when the delay expires, which
     * is how CMD_ codes and MSG_TIME_OUT_EAR_BUD_PAIR end up on CmdHandler.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_OTA_TIME_OUT = 2;
    private static final int MSG_SEND_INFO_TIME_OUT = 3;
    private static final int MSG_UPDATE_RESULT_INFO = 4;
    private static final int MSG_GET_FIRMWARE_VERSION_TIME_OUT = 16;
    private static final int MSG_RESUME_OTA_TIME_OUT = 17;
    private static final int MSG_GET_DEVICE_STATUS_TIME_OUT = 18;
    private static final int MSG_UPDATE_FLASH_CONTENT_ITEM = 19;

    private static final int MSG_UPDATE_OTA_DUAL_FILE_INFO = 6;
    private static final int MSG_UPDATE_BT_CONNECTED_ADDRESS = 8;
    private static final int MSG_UPDATE_BT_CONNECTED_NAME = 9;

    private static final int MSG_UPDATE_REBOOT = 20;
    /**
     * Handled by CmdHandler, not BpHandler. handleApplyTheImage arms it through sendTimeout with
     * six seconds, and when BpHandler forwards arg2 it reaches the command thread and fails the
     * run unless a reply cancelled it first.
     */
    private static final int MSG_TIME_OUT_EAR_BUD_PAIR = 158;

    protected final String TAG = "BreakPoint";
    /**
     * Guards packet indices, mState checks and the reply state machine between the command thread
     * and the link callbacks; otaNext, otaConfigNext, otaNextDelayed and the body of onReceive all
     * hold it.
     */
    private final Object mOtaLock = new Object();
    /**
     * Volatile because it is written while parsing a device reply and read on the command thread
     * by createInputStream and handleApplyTheImage.
     */
    private volatile int mDualConnectState = 0;

    /**
     * True when a saved breakpoint should be used. Set by resume and by the runnables posted from
     * the identity reply, read by readyOtaDual and by the zero-breakpoint branch of the 0x8d
     * reply, and cleared by onOtaOver.
     */
    private boolean resume_enable = false;
    /**
     * Step loaded from key_ota_upgrade_step by checkResumeState; -1 means none was saved.
     * readyOtaDual treats 1 as the second image of a two-step upgrade.
     */
    private int upgradeStep = -1;
    /**
     * Upgrade way read back from preferences by checkResumeState; resume and the 0x8d breakpoint
     * branch copy it into dualApply.
     */
    private int resumeUpgradeWay = APPLY_STEREO_UNDEFINED;

    /**
     * Volatile since the command thread, the main thread and the link callbacks all read and write
     * it.
     */
    private volatile int mState = STATE_IDLE;

    /**
     * mOtaPacketCount indexes the outer segment of mOtaData and mOtaPacketItemCount the packet
     * within it. otaNext advances only the item index; device replies reset the item index and, on
     * success, advance the segment.
     */
    private int mOtaPacketCount = 0;
    private int mOtaPacketItemCount = 0;
    /**
     * Set true by loadFileForNewProfile and false by loadFile; otaNext sends packets only when it
     * is true.
     */
    private boolean mSupportNewOtaProfile = false;

    /**
     * Image packets as [segment][packet][bytes]. In the new-profile layout each segment ends with
     * a CRC packet, and one extra trailing segment holds a single 0x88 packet.
     */
    private byte[][][] mOtaData;
    /**
     * Configuration block split into packets of at most getMtu() bytes, each starting with 0x86;
     * indexed by mOtaConfigPacketCount.
     */
    private byte[][] mOtaConfigData;
    private int mOtaConfigPacketCount = 0;
    private int totalPacketCount = 0;
    /**
     * Size of the image file as opened by sendFileInfo, before the trailing four bytes are
     * dropped. Zero means file info was never sent, so onOtaFailed logs a plain disconnection
     * instead of a speed.
     */
    private long otaImgSize = 0;
    /**
     * Run counters for the result text: onOtaOver and onOtaOverDaulOneStep add to totalCount,
     * onOtaFailed adds to both.
     */
    private int totalCount = 0;
    private int failedCount = 0;

    /**
     * Counts consecutive 0x8404 segment-verify failures. The first two step back a segment and
     * reload the file; the third resets it to zero and fails the run.
     */
    private int segment_verify_error_time = 0;
    /**
     * Upgrade way of the current run; it selects file, image and reply handling throughout and is
     * saved by onOtaFailed so a later checkResumeState can restore it.
     */
    private int dualApply = APPLY_STEREO_UNDEFINED;
    /**
     * Image selector byte sent with the apply-image command; chosen by resume, handleOtaFileShow,
     * handleApplyTheImage or the identity reply.
     */
    private byte imageApply = IMAGE_STEREO;
    /**
     * Two-step progress: -1 outside two-step mode, 0 while the first ear bud image is sent, 1 for
     * the second, 2 once the second has passed. onOtaFailed saves it as key_ota_upgrade_step
     * before resetting it.
     */
    private int dual_step = -1;
    /**
     * Holds STEREO_OLD, STEREO_NEW or TWS; createInputStream and the ProfileUtils sizing read it.
     */
    private int stereo_flg = 0;
    /**
     * In APPLY_BOTH_EAR_BUD_IN_ONE mode each kind of reply is handled in pairs: the arrival seen
     * while this is 0 only sets it to 1 and returns, and the arrival seen at 1 does the work and
     * resets it to 0. handleApplyTheImage sets -1, so branches testing for 0 or for 1 both miss.
     */
    private int dual_in_one_response_ok_time = 0;
    /**
     * Same two-arrival pairing for 0x91 replies in two-step mode once ota_response_ok is 2: the
     * first arrival sets 1, the second confirms overwriting and resets it to 0.
     */
    private int dual_apply_change_response = 0;
    /**
     * Two-step marker: 1 after the first image's 0x8401, 2 after the second; the 0x91 branches act
     * on it only at 2.
     */
    private int ota_response_ok = 0;
    /**
     * Two-arrival pairing for 0x93 replies in both ear bud ways: the first arrival sets 1 and
     * returns, the second finishes or fails the run and resets it to 0.
     */
    private int img_overwriting_confirm_response_time = 0;
    /**
     * Created by initConfig on each startBleOtaUpgrading; it must exist before any sendCmdDelayed
     * call, which dereferences it without a check.
     */
    private CmdHandler mCmdHandler;
    private HandlerThread mCmdThread;
    /**
     * Bound to the main looper at construction, so progress, status notifications and timeout
     * dispatch run on the main thread whichever thread posts them.
     */
    private BpHandler mMsgHandler = new BpHandler(Looper.getMainLooper());
    private Context mContext;

    private static final int CMD_RESEND_MSG = 136;

    /**
     * Matched against the whole reply in onReceive: OTA_PASS_RESPONSE moves to the next segment,
     * OTA_RESEND_RESPONSE resets the packet index so the current segment is sent again.
     */
    private static final byte[] OTA_PASS_RESPONSE = new byte[]{0x11, 0x22};
    private static final byte[] OTA_RESEND_RESPONSE = new byte[]{0x33, 0x44};
    private static byte[] REQ_DEV_STATUS = {};

    private static final int CMD_RESUME_OTA_CHECK_MSG = 140;
    /**
     * Flash dump bookkeeping: bytes received so far, and the expected total including one extra
     * byte per 128, as computed in readyForGetFlashContent.
     */
    private int flash_content_byte_num = 0;
    private int flash_content_byte_total_num = 0;
    private int version_content_byte_num = 0;
    private int version_content_byte_total_num = 0;
    /**
     * flash_content_byte_from_firmware collects raw 0x8a replies; flash_content_byte receives them
     * with the first byte of each 129-byte chunk removed.
     */
    private byte[] flash_content_byte_from_firmware;
    private byte[] flash_content_byte;
    /**
     * Destination file for the flash dump; updateFlashContent does nothing while it is null.
     */
    private String flash_content_file_path = null;
    /**
     * Values of function, which routes 0x8a replies: get_version_address to getVersionAddress,
     * read_version to readFwVersion, dump_log to updateFlashContent. Each handler sets the next
     * value, so the sequence runs address, version text, then dump.
     */
    private static final int dump_log = 1;
    private static final int get_version_address = 2;
    private static final int read_version = 0;
    private static final String version_address_point_address = "";
    /**
     * Read length as hex text: hexStringToByte gives the two request bytes, and Integer.parseInt
     * of 0400 in base 16 gives 1024 in readFwVersion.
     */
    private static final String Version_length = "0400";
    /**
     * Starts at get_version_address, so the first 0x8a reply is treated as the answer carrying the
     * version address.
     */
    private int function = get_version_address;
    /**
     * Sized for 1024 payload bytes plus one chunk byte per 128: 1024 * 129 / 128 = 1032.
     * version_content holds the 1024 bytes left after stripping.
     */
    private byte[] version_content_all = new byte[1032];
    private byte[] version_content = new byte[1024];
    /**
     * Ear-bud step in APPLY_BOTH_EAR_BUD_IN_ONE mode: -1 outside it, 0 left, 1 right, 2 both. 0x8d
     * breakpoint replies advance it, and each advance queues the apply-image command again.
     */
    private int two_bins_in_one_step = -1;
    /**
     * Breakpoints reported for each ear bud in APPLY_BOTH_EAR_BUD_IN_ONE mode; the 0x9101 reply at
     * step 2 resumes from them only when both are equal and non-zero.
     */
    private int segment_right = 0;
    private int segment_left = 0;
    /**
     * Bytes per segment, from ProfileUtils.calculateBLEOnePercentBytes. Saved as key_pack_num and
     * used as the divisor that turns a saved byte breakpoint into a segment index.
     */
    private int packNum = 0;
    private static final int MSG_CMD_SEND_MTU_DATA_FAILED = 159;

    /**
     * Holder class: the JVM initializes it, and so creates the shared instance, on the first
     * getInstance call, and class initialization runs only once even under concurrent calls.
     */
    private static class InstanceHolder {
        public static final BreakPoint instance = new BreakPoint();
    }

    public BreakPoint() {

    }

    public static BreakPoint getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void startBleOtaUpgrading(RemoteOTAConfig dualConfig, OTADfuInfo otaDfuInfo) {
        super.startBleOtaUpgrading(dualConfig, otaDfuInfo);
        updateProgress(0.0f);
        init();
        mLeDevice.setBesListener(this);

        // Every loader reopens this path through createInputStream, so sendFileInfo, loadOtaConfig
        // and the image loaders all read the same file.
        mFile = dualConfig.getLocalPath();
        Timber.tag(TAG).d("startBleOtaUpgrading upgradeInfo: " + otaDfuInfo);
        if (otaDfuInfo.getAiOTACheck() == 1) {
            requestUpgradeStatus();
            // Clears any earlier MSG_OTA_TIME_OUT first, since all timeouts share that code. The
            // new one carries MSG_GET_DEVICE_STATUS_TIME_OUT in arg2, which BpHandler sends to
            // itself and turns into a SEND_GET_UPGRADE_STATUS_TIMEOUT failure.
            removeTimeout();
            sendTimeout(MSG_GET_DEVICE_STATUS_TIME_OUT, 15000);
        } else {
            // isBegin gates onWritten: write completions schedule the next packet only while it is
            // true.
            isBegin = true;
            mLeDevice.getOtaWriteCharacter();
        }
    }

    @Override
    public void parseUpgradeStatus(DevStatus status) {
        super.parseUpgradeStatus(status);
        removeTimeout();
    }

    /**
     * Only APPLY_STEREO and APPLY_STEREO_OLD_VERSION take readyOta; every other way,
     * APPLY_STEREO_UNDEFINED included, goes through readyOtaDual.
     */
    private void beginUpdateOta() {
        Timber.tag(TAG).d("beginUpdateOta = " + dualApply);
        if ((dualApply != APPLY_STEREO) && (dualApply != APPLY_STEREO_OLD_VERSION)) {
            readyOtaDual();
        } else {
            readyOta();
        }
    }

    /**
     * Restores the saved way into dualApply and imageApply and decides resume_enable from
     * key_pack_num. For the stereo, left-only, right-only and two-step ways a saved count of 0
     * means no resume; left-only with 0 returns before dualApply or imageApply is touched, whereas
     * the stereo branch assigns both before checking.
     */
    private void resume() {
        Timber.tag(TAG).d("resumeUpgradeWay = " + resumeUpgradeWay);
        if ((resumeUpgradeWay == APPLY_STEREO) ||
                (resumeUpgradeWay == APPLY_STEREO_OLD_VERSION)) {
            packNum = (int) mStoreListener.getPreference("key_pack_num", 0);
            Timber.tag(TAG).d("resume 3 packNum = " + packNum);
            imageApply = IMAGE_STEREO;
            dualApply = resumeUpgradeWay;
            if (packNum == 0) {
                resume_enable = false;
                return;
            }
            resume_enable = true;
            Timber.tag(TAG).d("packNum = " + packNum);
        } else if (resumeUpgradeWay == APPLY_LEFT_EAR_BUD_ONLY) {
            packNum = (int) mStoreListener.getPreference("key_pack_num", 0);
            Timber.tag(TAG).d("resume 0 packNum = " + packNum);
            if (packNum == 0) {
                resume_enable = false;
                return;
            }
            resume_enable = true;
            imageApply = IMAGE_LEFT_EAR_BUD;
            dualApply = resumeUpgradeWay;
        } else if (resumeUpgradeWay == APPLY_BOTH_EAR_BUD_IN_ONE) {
            two_bins_in_one_step = 0;
            segment_right = 0;
            segment_left = 0;

            resume_enable = true;
            dualApply = resumeUpgradeWay;
            packNum = (int) mStoreListener.getPreference("key_pack_num", 0);
            Timber.tag(TAG).d("resume 1 packNum = " + packNum);
        } else if (resumeUpgradeWay == APPLY_RIGHT_EAR_BUD_ONLY) {
            dualApply = resumeUpgradeWay;
            imageApply = IMAGE_RIGHT_EAR_BUD;
            resume_enable = true;
            packNum = (int) mStoreListener.getPreference("key_pack_num", 0);
            Timber.tag(TAG).d("resume 2 packNum = " + packNum);
            if (packNum == 0) {
                resume_enable = false;
            } else {
                resume_enable = true;
            }
        } else if (resumeUpgradeWay == APPLY_BOTH_EAR_BUD_IN_TWO) {
            dualApply = resumeUpgradeWay;
            resume_enable = true;
            packNum = (int) mStoreListener.getPreference("key_pack_num", 0);
            Timber.tag(TAG).d("resume 2.5 packNum = " + packNum);
            if (packNum == 0) {
                resume_enable = false;
            } else {
                resume_enable = true;
            }
        }
    }

    /**
     * Acts only while mState is STATE_CONNECTED, which onConnected sets. Without a resume it just
     * resets the two-step step and the pairing counter and queues nothing; with a resume it queues
     * the apply-image command, in two-step mode after picking the step from upgradeStep.
     */
    private void readyOtaDual() {
        Timber.tag(TAG).d("readyOtaDual resumeUpgradeWay: " + resumeUpgradeWay + ",mState: "
                + mState + ",dualApply: " + dualApply + "，resume_enable：" + resume_enable);
        if (mState == STATE_CONNECTED) {
            if (dualApply == APPLY_STEREO) {
                return;
            }
            if (!resume_enable) {
                dual_step = 0;
                dual_in_one_response_ok_time = 0;
            } else if ((dualApply == APPLY_LEFT_EAR_BUD_ONLY) ||
                    (dualApply == APPLY_RIGHT_EAR_BUD_ONLY)) {
                sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
            } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) {
                two_bins_in_one_step = 0;
                sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
            } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) {
                // upgradeStep 1 means the first image passed earlier, so dual_step and
                // ota_response_ok are set as they would be after that first 0x8401 reply; any
                // other value restarts at the first image.
                if (upgradeStep == 1) {
                    dual_step = upgradeStep;
                    ota_response_ok = 1;
                } else {
                    dual_step = 0;
                    ota_response_ok = 0;
                }
                sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
            }
        }
    }

    /**
     * Reports whether a saved upgrade can be resumed. It reads the saved way into
     * resumeUpgradeWay, returns false for undefined and for APPLY_BOTH_EAR_BUD_IN_ONE, checks the
     * saved file path before setting dualApply, and returns true for the stereo ways without
     * touching dualApply.
     */
    private boolean checkResumeState() {
        resumeUpgradeWay = (int) mStoreListener
                .getPreference("key_ota_upgrade_way", APPLY_STEREO_UNDEFINED);
        Timber.tag(TAG).e("checkResumeState" + resumeUpgradeWay);
        if (resumeUpgradeWay == APPLY_STEREO_UNDEFINED) {
            return false;
        } else if (resumeUpgradeWay == APPLY_BOTH_EAR_BUD_IN_ONE) {
            return false;
        } else if (resumeUpgradeWay == APPLY_BOTH_EAR_BUD_IN_TWO) {
            String str1 =
                    (String) mStoreListener.getPreference("ota_file_daul_right", "");
            if (str1 == null) {
                return false;
            }

            String str2 =
                    (String) mStoreListener.getPreference("ota_file_daul_left", "");
            if (str2 == null) {
                return false;
            }

            // onOtaFailed stores dual_step under this key, so -1 means the saved failure happened
            // outside a two-step run.
            upgradeStep = (int) mStoreListener.getPreference("key_ota_upgrade_step", -1);
            if (upgradeStep == -1) {
                return false;
            }

            dualApply = resumeUpgradeWay;
            dual_step = upgradeStep;
            Timber.tag(TAG).e("checkResumeState dual_step = " + dual_step);
            return true;
        } else if (resumeUpgradeWay == APPLY_RIGHT_EAR_BUD_ONLY) {
            Timber.tag(TAG).e("checkResumeState resumeUpgradeWay==BleOtaBP.APPLY_RIGHT_EAR_BUD_ONLY");
            String str = (String) mStoreListener
                    .getPreference("ota_file_daul_right", "");
            if (str != null) {
                Timber.tag(TAG).e("file :" + str);
                dualApply = resumeUpgradeWay;
                return true;
            } else {
                return false;
            }
        } else if (resumeUpgradeWay == APPLY_LEFT_EAR_BUD_ONLY) {
            Timber.tag(TAG).e("resumeUpgradeWay==BleOtaBP.APPLY_LEFT_EAR_BUD_ONLY");
            String str = (String) mStoreListener
                    .getPreference("ota_file_daul_left", "");
            // Left-only also rejects an empty path, while the right-only branch checks only for
            // null.
            if ((str == null) || (str.equals(""))) {
                Timber.tag(TAG).e("file == null");
                return false;
            } else {
                dualApply = resumeUpgradeWay;
                Timber.tag(TAG).e("file :" + str);
                return true;
            }
        } else {
            // APPLY_STEREO and APPLY_STEREO_OLD_VERSION end here; dualApply keeps whatever value
            // it had.
            return true;
        }
    }

    /**
     * Writes key_ack_enable back with the value just read, false when absent, so the key exists
     * for onReceive and otaNextDelayed, which read it with the same default.
     */
    private void initAckEn() {
        boolean ack_enable = (boolean) mStoreListener.getPreference("key_ack_enable", false);
        if (ack_enable == true) {
            mStoreListener.putPreference("key_ack_enable", true);
            Timber.tag(TAG).d("ack_enable = true ack_enable = true;");
        } else {
            Timber.tag(TAG).d("ack_enable = false; ack_enable = false;");
            mStoreListener.putPreference("key_ack_enable", false);
        }
    }

    /**
     * Runs on the main thread for MSG_UPDATE_OTA_DUAL_FILE_INFO. It maps dualApply to an image
     * selector and resets step counters; for two-step mode it only sets dual_step to 0, so
     * handleApplyTheImage will pick the opposite ear bud first.
     */
    private void handleOtaFileShow() {
        Timber.tag(TAG).d("handleOtaFileShow = " + dualApply);

        if (dualApply == APPLY_LEFT_EAR_BUD_ONLY) {
            imageApply = IMAGE_LEFT_EAR_BUD;
            dual_step = -1;
        } else if (dualApply == APPLY_RIGHT_EAR_BUD_ONLY) {
            imageApply = IMAGE_RIGHT_EAR_BUD;
            dual_step = -1;
        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) {
            imageApply = IMAGE_BOTH_EAR_BUD_IN_ONE;
            dual_step = -1;
            dual_in_one_response_ok_time = 0;
            two_bins_in_one_step = 0;
            segment_right = 0;
            segment_left = 0;
        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) {
            dual_step = 0;
        }
    }

    /**
     * True when no transfer is in progress: idle, failed or disconnected.
     */
    private boolean isIdle() {
        return mState == STATE_IDLE || mState == STATE_OTA_FAILED
                || mState == STATE_DISCONNECTED;
    }

    /**
     * Writing key_firmware_type false matters later: onReceive and otaNextDelayed read it with
     * default true, so after init the old-firmware path is off and non-BLE links wait for a 0x8b
     * reply before the next packet.
     */
    private void init() {
        Timber.tag(TAG).d("init");

        mStoreListener.putPreference("key_firmware_type", false);
        initConfig();
        initAckEn();
    }

    /**
     * A new HandlerThread per run; CmdHandler on its looper runs loading, sending and applying one
     * message at a time, so those steps never overlap each other.
     */
    private void initConfig() {
        mCmdThread = new HandlerThread(TAG);
        mCmdThread.start();
        mCmdHandler = new CmdHandler(mCmdThread.getLooper());
    }

    /**
     * Cancels only the file-info and transfer timeouts and pending next-packet commands before
     * quitting the command thread; messages sent to CmdHandler after the quit are not delivered.
     */
    protected void onDestroy() {
        Timber.tag(TAG).d("onDestroy");
        dual_in_one_response_ok_time = 0;
        dualApply = APPLY_STEREO_UNDEFINED;
        dual_step = -1;
        if (mMsgHandler != null) {
            mMsgHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
            mMsgHandler.removeMessages(MSG_OTA_TIME_OUT);
        }
        if (mCmdHandler != null) {
            mCmdHandler.removeMessages(CMD_OTA_NEXT);
            mCmdHandler.removeMessages(CMD_OTA_CONFIG_NEXT);
        }

        if (mCmdThread != null && mCmdThread.isAlive()) {
            mCmdThread.quit();
        }
    }

    private void updateResultInfo(String msg) {
        Message message = mMsgHandler.obtainMessage(MSG_UPDATE_RESULT_INFO);
        message.obj = msg;
        mMsgHandler.sendMessage(message);
    }

    /**
     * The float is boxed into obj and BpHandler casts it back to float, so the parameter type
     * matters; a call with 100 arrives as 100.0f and triggers the transfer-done and reboot
     * notifications.
     */
    private void updateProgress(float progress) {
        Message message = mMsgHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.obj = progress;
        mMsgHandler.sendMessage(message);
    }

    /**
     * Removing pending messages with the same code first coalesces bursts: two CMD_OTA_NEXT
     * requests 5 ms apart leave one queued. A zero delay still posts to the end of the command
     * queue rather than running inline.
     */
    private void sendCmdDelayed(int cmd, long delay) {
        mCmdHandler.removeMessages(cmd);
        if (delay == 0) {
            mCmdHandler.sendEmptyMessage(cmd);
        } else {
            mCmdHandler.sendEmptyMessageDelayed(cmd, delay);
        }
    }

    /**
     * Every timeout uses the single code MSG_OTA_TIME_OUT with the real target in arg2, and
     * callers call removeTimeout first, so one timeout is pending at a time. When it fires
     * BpHandler forwards arg2; for example CMD_PACKAGE_TRANSFER_TIME_OUT after 30 s becomes a
     * failure on the command thread.
     */
    private void sendTimeout(int type, long delay) {
        Timber.tag(TAG).d("sendTimeout cmd: " + type + ", millis: " + delay);
        Message message = mMsgHandler.obtainMessage(MSG_OTA_TIME_OUT);
        message.arg2 = type;
        mMsgHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Leaves MSG_SEND_INFO_TIME_OUT, MSG_RESUME_OTA_TIME_OUT and MSG_GET_FIRMWARE_VERSION_TIME_OUT
     * pending; those have their own codes and are removed by the replies that answer them.
     */
    private void removeTimeout() {
        Timber.tag(TAG).d("removeTimeout");
        mMsgHandler.removeMessages(MSG_OTA_TIME_OUT);
    }

    /**
     * Entry point once the link reports OTA ready: marks the run started, queues the version
     * request, and records STATE_CONNECTED, which readyOtaDual requires.
     */
    private void onConnected() {
        Timber.tag(TAG).d("onConnected");
        status = UpgradingStatus.START.ordinal();
        sendCmdDelayed(CMD_SEND_HW_INFO, 0);
        mState = STATE_CONNECTED;
    }

    /**
     * Both image loaders end here, so the transfer always starts through CMD_START_OTA on the
     * command thread.
     */
    private void onLoadFileSuccessfully() {
        Timber.tag(TAG).d("onLoadFileSuccessfully");
        sendCmdDelayed(CMD_START_OTA, 0);
    }

    /**
     * After the configuration block is built its transfer starts through CMD_START_OTA_CONFIG on
     * the command thread.
     */
    private void onLoadOtaConfigSuccessfully() {
        Timber.tag(TAG).d("onLoadOtaConfigSuccessfully");
        sendCmdDelayed(CMD_START_OTA_CONFIG, 0);
    }

    /**
     * Success path: counts the run, reports 100 %, clears every transfer index and step counter,
     * and marks the saved way undefined so no resume is attempted next time. mOtaData itself is
     * kept.
     */
    private void onOtaOver() {
        Timber.tag(TAG).d("");
        totalCount++;
        String result = "Result：OTA SUCCESSFULL !!! Total count = " + totalCount + "  Failure count = " + failedCount;
        updateResultInfo(result);

        Timber.tag(TAG).d("" + result);

        int seconds = (int) (System.currentTimeMillis() / 1000);
        String speed = "Successful time-cost " + seconds + " s Speed :" +
                (otaImgSize / ((seconds == 0) ? (otaImgSize) : (seconds))) + "";
        Timber.tag(TAG).d("" + speed);

        updateProgress(100);
        removeTimeout();

        mOtaPacketCount = 0;
        mOtaPacketItemCount = 0;
        mOtaConfigPacketCount = 0;
        mState = STATE_IDLE;
        dual_step = -1;
        dual_in_one_response_ok_time = 0;
        dual_apply_change_response = 0;
        mStoreListener.putPreference("key_ota_upgrade_way", APPLY_STEREO_UNDEFINED);
        resume_enable = false;
        upgradeStep = -1;
        two_bins_in_one_step = -1;
        segment_right = 0;
        segment_left = 0;
        isBegin = false;
        // onWritten checks isTransferring, so clearing it stops write completions from scheduling
        // further packets.
        if (mLeDevice != null) {
            mLeDevice.setTransferring(false);
        }
    }

    /**
     * Ends the first image of a two-step upgrade: counts it, reports 100 % and drops the packets
     * and indices, but keeps dualApply and the step fields so the 0x8401 branch can move on to the
     * second image.
     */
    private void onOtaOverDaulOneStep() {
        Timber.tag(TAG).d("onOtaOverDualOneStep");
        totalCount++;
        String result;
        result = "Result：Total count = " + totalCount + "  Failure count = " + failedCount;
        updateResultInfo(result);
        updateProgress(100);
        mOtaPacketCount = 0;
        mOtaPacketItemCount = 0;
        mOtaConfigPacketCount = 0;
        mOtaData = null;
        mState = STATE_IDLE;
    }

    /**
     * Same reset as after one step of two, without counting the run; used when a single ear bud
     * image has passed its whole-image check.
     */
    private void onOtaOverSingleStep() {
        Timber.tag(TAG).e("onOtaOverSingleStep");
        String result = "Result：Total count = " + totalCount + "  Failure count = " + failedCount;
        updateResultInfo(result);
        updateProgress(100);
        mOtaPacketCount = 0;
        mOtaPacketItemCount = 0;
        mOtaConfigPacketCount = 0;
        mOtaData = null;
        mState = STATE_IDLE;
    }

    /**
     * Delegates to the base class; the private overload below adds counting, state reset and
     * persistence.
     */
    @Override
    public void onOtaFailed() {
        super.onOtaFailed();
    }

    /**
     * Failure path shared by every error: calls the base handler, counts the failure, moves to
     * STATE_OTA_FAILED, drops packets and the pending timeout, and saves dual_step and dualApply
     * for checkResumeState before resetting them. It does not close the link or quit the command
     * thread.
     */
    private void onOtaFailed(OTACode code) {
        onOtaFailed();
        Timber.tag(TAG).e("");
        totalCount++;
        failedCount++;
        String result = "Result：Total count = " + totalCount + "  Failure count = " + failedCount;
        updateResultInfo(result);
        int seconds = (int) (System.currentTimeMillis() / 1000);
        String speed;

        if (otaImgSize == 0) {
            speed = "Disconnected";
        } else {
            speed = "Failed time-cost " + seconds + " s Retransmission count 0 Speed :" + (otaImgSize / ((seconds == 0) ? (otaImgSize) : (seconds))) + "";
        }
        Timber.tag(TAG).e("" + speed);
        mOtaPacketCount = 0;
        mOtaPacketItemCount = 0;
        mOtaConfigPacketCount = 0;
        mState = STATE_OTA_FAILED;
        mOtaData = null;
        removeTimeout();
        // Saving has to come before the reset below; otherwise the stored step would always be -1
        // and a two-step resume could not restart at the second image.
        mStoreListener.putPreference("key_ota_upgrade_step", dual_step);
        mStoreListener.putPreference("key_ota_upgrade_way", dualApply);
        dual_step = -1;
        dual_in_one_response_ok_time = 0;
        dual_apply_change_response = 0;
        two_bins_in_one_step = -1;
        segment_right = 0;
        segment_left = 0;
        isBegin = false;
        notifyOTAStatus(OTAStatus.STATUS_FAILED);
    }

    /**
     * Chooses which stored random code to send: the left or right ear bud key during the first two
     * steps of APPLY_BOTH_EAR_BUD_IN_ONE, the shared key otherwise.
     */
    private void sendBreakPointCheckReq() {
        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && two_bins_in_one_step == 0) {
            Timber.tag(TAG).d("sendBreakPointCheckReq ear bud in one, step 0");
            initOtaResumeData("key_resume_vertify_random_code_left");
        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && two_bins_in_one_step == 1) {
            Timber.tag(TAG).d("sendBreakPointCheckReq ear bud in one, step 1");
            initOtaResumeData("key_resume_vertify_random_code_right");
        } else {
            Timber.tag(TAG).d("sendBreakPointCheckReq else");
            initOtaResumeData("ota_resume_vertify_random_code");
        }
    }

    /**
     * Builds the 45-byte breakpoint query: a five-byte fixed header, the 32-byte random code at
     * offsets 5 to 36, four fixed bytes at 37 to 40, and a CRC32 of offsets 5 to 40 at 41 to 44.
     * The device answers with a 0x8d reply; if none comes within 5 s, the fallback sends fresh
     * file info.
     */
    private void initOtaResumeData(String key) {
        try {
            byte[] mOtaResumeDataReq = new byte[45];
            byte[] randomCode = new byte[32];

            // With no stored code, 32 bytes of 1 are used and saved under the same key, so a retry
            // sends the same code. A stored code shorter than 32 bytes leaves the rest zero; one
            // longer than 40 bytes overruns the array, throws, and is only logged, with nothing
            // sent.
            String sRandomCode = (String) mStoreListener.getPreference(key, "");
            if ((sRandomCode != null) && (!sRandomCode.equals(""))) {
                randomCode = ArrayUtil.toBytes(sRandomCode);
                Timber.tag(TAG).e("initOtaResumeData have randomCode:" + ArrayUtil.bytesToHex(randomCode));
                System.arraycopy(randomCode, 0, mOtaResumeDataReq, 5, randomCode.length);
            } else {
                for (int ii = 0; ii < 32; ii++) {
                    randomCode[ii] = 1;
                    mOtaResumeDataReq[5 + ii] = 1;
                }
                mStoreListener.putPreference(key, ArrayUtil.toHex(randomCode));
                Timber.tag(TAG).e("initOtaResumeData no randomCode： " + ArrayUtil.bytesToHex(randomCode));
            }

            mOtaResumeDataReq[0] = (byte) 0x8c;
            mOtaResumeDataReq[1] = (byte) 0x42;
            mOtaResumeDataReq[2] = (byte) 0x45;
            mOtaResumeDataReq[3] = (byte) 0x53;
            mOtaResumeDataReq[4] = (byte) 0x54;

            mOtaResumeDataReq[5 + 32] = (byte) 0x01;
            mOtaResumeDataReq[6 + 32] = (byte) 0x02;
            mOtaResumeDataReq[7 + 32] = (byte) 0x03;
            mOtaResumeDataReq[8 + 32] = (byte) 0x04;
            // Copies offsets 5 through 40, 36 bytes: the random code plus the four fixed bytes, as
            // the CRC input.
            byte[] datas = new byte[36];
            System.arraycopy(mOtaResumeDataReq, 5, datas, 0, datas.length);

            long crc = ArrayUtil.crc32(datas, 0, datas.length);
            // CRC stored least significant byte first; each cast keeps the low eight bits of the
            // shifted value.
            mOtaResumeDataReq[41] = (byte) crc;
            mOtaResumeDataReq[42] = (byte) (crc >> 8);
            mOtaResumeDataReq[43] = (byte) (crc >> 16);
            mOtaResumeDataReq[44] = (byte) (crc >> 24);
            Timber.tag(TAG).e("initOtaResumeData mOtaResumeDataReq " + ArrayUtil.bytesToHex(mOtaResumeDataReq));

            // The timeout below covers a query that gets no answer: the 0x8d reply removes
            // MSG_RESUME_OTA_TIME_OUT, and if it fires BpHandler queues the command held in arg2.
            sendData(mOtaResumeDataReq);
            Message message = mMsgHandler.obtainMessage(MSG_RESUME_OTA_TIME_OUT);
            message.arg2 = CMD_SEND_FILE_INFO;
            mMsgHandler.sendMessageDelayed(message, 5000);
        } catch (Exception e) {
            Timber.tag(TAG).e("initOtaResumeData Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Writes the file-info request and arms a 3 s MSG_SEND_INFO_TIME_OUT that fails the run unless
     * the firmware-info reply removes it. The size drops the last four bytes and rounds up to 256:
     * a 1000-byte file gives 996, 996 % 256 = 228, so 4 * 256 = 1024 bytes are read with the tail
     * left zero. A file under four bytes gives a negative size, the allocation throws and the run
     * fails.
     */
    private void sendFileInfo() {
        FileInputStream inputStream = null;
        Timber.tag(TAG).e("sendFileInfo dual apply" + dualApply);
        try {
            inputStream = createInputStream();
            int dataSize = inputStream.available();
            otaImgSize = dataSize;
            dataSize = dataSize - 4;

            if (dataSize % 256 > 0) {
                dataSize = ((dataSize / 256) + 1) * 256;
            }

            byte[] datas = new byte[dataSize];
            // The read must return at least one byte; a file of exactly four bytes reads zero,
            // sends nothing and arms no timeout.
            if (inputStream.read(datas, 0, dataSize) > 0) {
                long crc32 = ArrayUtil.crc32(datas, 0, dataSize);

                int wRet = sendData(new byte[]{});
                // A plain success waits for the reply; FAILED_TRY_RESEND queues this step again
                // after 3 s; any other result, including the failure mapped by sendData, arms
                // nothing further here.
                if (EnumWriteStatus.SUCCESS.ordinal() == wRet) {
                    Message message = mMsgHandler.obtainMessage(MSG_SEND_INFO_TIME_OUT);
                    message.arg2 = CMD_LOAD_FILE;
                    mMsgHandler.sendMessageDelayed(message, 3000);
                } else if (wRet == EnumWriteStatus.FAILED_TRY_RESEND.ordinal()) {
                    sendCmdDelayed(CMD_SEND_FILE_INFO, 3000);
                }
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
            onOtaFailed(OTACode.SEND_FILE_INFO_EXCEPTION_80);
            Timber.tag(TAG).e("sendFileInfo error: " + OTACode.SEND_FILE_INFO_EXCEPTION_80);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Builds the 92-byte configuration block from preferences and the file tail, appends its CRC,
     * and slices it into link packets; success queues CMD_START_OTA_CONFIG. Any read or parse
     * error fails the run with SEND_OTA_CONFIG_EXCEPTION_86, and a null stream from
     * createInputStream fails the same way.
     */
    private void loadOtaConfig() {
        Timber.tag(TAG).e("loadOtaConfig file: " + mFile);

        byte[] configData;
        FileInputStream inputStream = null;
        try {
            inputStream = createInputStream();
            int dataSize = inputStream.available();
            Timber.tag(TAG).d("loadOtaConfig file dataSize: " + dataSize);

            byte[] datas = new byte[dataSize];
            if (inputStream.read(datas, 0, dataSize) > 0) {

                configData = new byte[92];
                configData[0] = (byte) 0x58;
                configData[1] = (byte) 0x0;
                configData[2] = (byte) 0x0;
                configData[3] = (byte) 0x0;
                // Bytes 4 to 6 are the fourth-, third- and second-to-last bytes of the image file;
                // the very last byte is not copied.
                configData[4] = datas[dataSize - 4];
                configData[5] = datas[dataSize - 3];
                configData[6] = datas[dataSize - 2];

                // Flag bits at byte 8: 0x01 clear user data, 0x02 BT name, 0x04 BLE name, 0x08 BT
                // address, 0x10 BLE address, each taken from its ota_config preference; the four
                // update flags also decide which fields are filled below.
                byte flags = 0;
                if ((boolean) mStoreListener
                        .getPreference("ota_config_clear_user_data", false)) {
                    flags |= 0x01;
                }
                boolean postBtName = (boolean) mStoreListener
                        .getPreference("ota_config_update_bt_name", false);
                if (postBtName) {
                    flags |= 0x02;
                }
                boolean postBleName = (boolean) mStoreListener
                        .getPreference("ota_config_update_ble_name", false);
                if (postBleName) {
                    flags |= 0x04;
                }
                boolean postBtAdd = (boolean) mStoreListener
                        .getPreference("ota_config_update_bt_address", false);
                if (postBtAdd) {
                    flags |= 0x08;
                }
                boolean postBleAdd = (boolean) mStoreListener
                        .getPreference("ota_config_update_ble_address", false);
                if (postBleAdd) {
                    flags |= 0x10;
                }
                configData[8] = flags;

                if (postBtName) {
                    String btName = (String) mStoreListener
                            .getPreference("ota_config_update_bt_name_value", "");
                    if (btName != null) {
                        byte[] ack = btName.getBytes();
                        // Names are cut to 32 bytes so they stay in their slot, offsets 12 to 43
                        // for the BT name and 44 to 75 for the BLE name. getBytes uses the
                        // platform charset, so a cut can split a multi-byte character.
                        int dataLength = ack.length > 32 ? 32 : ack.length;

                        System.arraycopy(ack, 0, configData, 12, dataLength);
                    }
                }

                if (postBleName) {
                    String bleName = (String) mStoreListener
                            .getPreference("ota_config_update_ble_name_value", "");
                    if (bleName != null) {
                        byte[] ack = bleName.getBytes();
                        int dataLength = ack.length > 32 ? 32 : ack.length;

                        System.arraycopy(ack, 0, configData, 44, dataLength);
                    }
                }

                // Addresses are stored byte-reversed in the config block
                if (postBtAdd) {
                    String btAdd = (String) mStoreListener
                            .getPreference("ota_config_update_bt_address_value", "");
                    if (btAdd != null) {
                        // The first hex pair lands at the highest offset: for A1B2C3D4E5F6, byte
                        // 81 gets 0xA1 and byte 76 gets 0xF6. The value needs at least twelve hex
                        // digits with no separators; a colon or a short string throws and fails
                        // the run.
                        for (int ii = 0; ii < 6; ii++) {
                            configData[81 - ii] = Integer.valueOf(btAdd.substring(ii * 2, ii * 2 + 2), 16)
                                    .byteValue();
                        }
                    }
                }

                if (postBleAdd) {
                    String bleAdd = (String) mStoreListener
                            .getPreference("ota_config_update_ble_address_value", "");
                    if (bleAdd != null) {
                        // Same layout for the BLE address at offsets 82 to 87.
                        for (int ii = 0; ii < 6; ii++) {
                            configData[87 - ii] = Integer.valueOf(bleAdd.substring(ii * 2, ii * 2 + 2), 16)
                                    .byteValue();
                        }
                    }
                }

                // The CRC covers the first 88 bytes and fills the last four, least significant
                // byte first.
                long crc32 = ArrayUtil.crc32(configData, 0, configData.length - 4);
                configData[88] = (byte) crc32;
                configData[89] = (byte) (crc32 >> 8);
                configData[90] = (byte) (crc32 >> 16);
                configData[91] = (byte) (crc32 >> 24);
                Timber.tag(TAG).d("loadOtaConfig config data: " + ArrayUtil.toHexAppendToByteStr(configData));

                // Each packet has one header byte, so the payload is the MTU minus one; a getMtu()
                // of 1 or less gives a zero or negative payload, the count below throws, and the
                // run fails.
                int mOtaHeaderLen = 1;
                int packetPayload = getMtu() - mOtaHeaderLen;
                Timber.tag(TAG).d("loadOtaConfig packetPayload: " + packetPayload + ""
                        + getMtu());

                // Ceiling division: with an MTU of 23 the payload is 22, giving (92 + 21) / 22 = 5
                // packets carrying 22, 22, 22, 22 and 4 data bytes.
                int packetCount = (configData.length + packetPayload - 1) / packetPayload;
                Timber.tag(TAG).d("loadOtaConfig packetCount: " + packetCount);
                mOtaConfigData = new byte[packetCount][];
                int offset = 0;
                for (int i = 0; i < packetCount; i++) {
                    // Only the last packet is shortened, to the bytes that remain.
                    if (offset + packetPayload > configData.length) {
                        packetPayload = configData.length - offset;
                    }
                    mOtaConfigData[i] = new byte[mOtaHeaderLen + packetPayload];
                    mOtaConfigData[i][0] = (byte) 0x86;
                    System.arraycopy(configData, offset, mOtaConfigData[i], mOtaHeaderLen, packetPayload);
                    offset += packetPayload;
                }

                for (int i = 0; i < mOtaConfigData.length; i++) {
                    Timber.tag(TAG).d("loadOtaConfig mOtaConfigData[" + i + "]: "
                            + ArrayUtil.toHexAppendToByteStr(mOtaConfigData[i]));
                }
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
            onOtaFailed(OTACode.SEND_OTA_CONFIG_EXCEPTION_86);
            Timber.tag(TAG).e("loadOtaConfig error: " + OTACode.SEND_OTA_CONFIG_EXCEPTION_86);
            mOtaConfigData = null;
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
                }
            }
        }

        // mOtaConfigData is nulled after an exception, so the config transfer starts only when the
        // block was built.
        if (mOtaConfigData != null) {
            onLoadOtaConfigSuccessfully();
        }
    }

    /**
     * Builds mOtaData in the segmented layout: the trimmed, 256-rounded image is cut into segments
     * of packNum bytes, each sent as packets headed 0x85 plus a 0x82 packet, then a final
     * one-packet segment headed 0x88. Packet and segment sizes come from ProfileUtils using the
     * MTU, link type and stereo_flg, and a saved key_segment byte offset sets the starting segment
     * before the key is cleared.
     */
    private void loadFileForNewProfile() {
        mSupportNewOtaProfile = true;
        FileInputStream inputStream = null;
        try {
            inputStream = createInputStream();
            int dataSize = inputStream.available();
            // Same trim-and-round rule as sendFileInfo: drop four bytes, round up to a multiple of
            // 256.
            dataSize = dataSize - 4;

            if (dataSize % 256 > 0) {
                dataSize = ((dataSize / 256) + 1) * 256;
            }

            int allSingleLen = ProfileUtils.calculateBLESinglePacketLen(dataSize, getMtu(), isBle(), stereo_flg);
            // pageSize is the total packet count, the ceiling of dataSize over the packet length;
            // it is stored in totalPacketCount for logging.
            int pageSize = (dataSize + allSingleLen - 1) / allSingleLen;
            int mOnePercentSize = ProfileUtils.calculateBLEOnePercentBytes(dataSize, isBle(), stereo_flg);
            // onePercentSize counts segments, the ceiling of dataSize over mOnePercentSize: 4096
            // bytes with 1024 per segment gives 4, and mOtaData gets 4 + 1 entries.
            int onePercentSize = (dataSize + mOnePercentSize - 1) / mOnePercentSize;

            packNum = mOnePercentSize;
            Timber.tag(TAG).d("loadFileForNewProfile resume 3 packNum = " + packNum);

            // Saved so a later resume can turn a byte breakpoint back into a segment index.
            mStoreListener.putPreference("key_pack_num", mOnePercentSize);
            int segment_left_temp = (int) mStoreListener.getPreference("key_segment", 0);
            // Resume from the segment already held by the device
            if (segment_left_temp > 0) {
                Timber.tag(TAG).e("loadFileForNewProfile packNum: " + packNum + ",segment_left: " + segment_left);
                // Integer division maps a byte offset to a segment: with packNum 1024 a saved
                // offset of 2048 starts at segment 2, and 2100 also starts at segment 2.
                mOtaPacketCount = segment_left_temp / packNum;
                Timber.tag(TAG).e("loadFileForNewProfile segment: " + segment_left_temp + ",mOtaPacketCount: " + mOtaPacketCount);
                mMtu = (int) mStoreListener.getPreference("", 0);
            } else {
                mOtaPacketCount = 0;
            }
            // Cleared right after use so the next load without a new breakpoint starts at segment
            // 0.
            mStoreListener.putPreference("key_segment", 0);

            totalPacketCount = pageSize;

            mOtaData = new byte[onePercentSize + 1][][];
            Timber.tag(TAG).d("loadFileForNewProfile image size: " + dataSize
                    + "; totalPacketCount " + pageSize + "; onePercentBytes " + mOnePercentSize + "; crcCount " + onePercentSize);
            byte[] data = new byte[dataSize];
            if (inputStream.read(data, 0, data.length) > 0) {
                int novalue = 0;
                int extSize = mOnePercentSize;
                // Worked layout for 4096 bytes, 1024 per segment and 240 per packet: each segment
                // needs (1024 + 239) / 240 = 5 packets of 240, 240, 240, 240 and 64 bytes, then
                // its CRC packet, so each mOtaData[i] has 6 entries.
                for (int i = 0; i < onePercentSize; i++) {
                    novalue = i * mOnePercentSize;
                    int crcPackCount = 0;
                    // Only the last segment can be short; extSize keeps mOnePercentSize for every
                    // other one.
                    if ((onePercentSize - 1) == i) {
                        extSize = dataSize - novalue;
                        crcPackCount = (extSize + allSingleLen - 1) / allSingleLen;
                    } else {
                        crcPackCount = (mOnePercentSize + allSingleLen - 1) / allSingleLen;
                    }
                    mOtaData[i] = new byte[crcPackCount + 1][];
                    int offset = novalue;
                    int allSingle = allSingleLen;
                    for (int m = 0; m < crcPackCount; m++) {
                        if (m == crcPackCount - 1) {
                            // The last packet carries the remainder, or a full packet when extSize
                            // is an exact multiple of the packet length.
                            allSingle = extSize % allSingleLen == 0 ? allSingleLen : extSize % allSingleLen;
                        }
                        mOtaData[i][m] = new byte[allSingle + 1];
                        System.arraycopy(data, offset, mOtaData[i][m], 1, allSingle);
                        mOtaData[i][m][0] = (byte) 0x85;
                        offset += allSingle;
                    }
                    // Each segment ends with a CRC packet
                    long crc32 = ArrayUtil.crc32(data, novalue, extSize);
                    // Header 0x82, four fixed bytes, then the CRC32 of this segment's bytes least
                    // significant byte first; as the segment's last packet it makes otaNext arm
                    // the 30 s transfer timeout.
                    mOtaData[i][crcPackCount] = new byte[]{(byte) 0x82, 0x42, 0x45, 0x53, 0x54, (byte)
                            (crc32), (byte) (crc32 >> 8), (byte) (crc32 >> 16), (byte) (crc32 >> 24)};
                }
                // Trailer sent after every segment has passed; like any last packet it arms the 30
                // s transfer timeout.
                mOtaData[onePercentSize] = new byte[1][];
                mOtaData[onePercentSize][0] = new byte[]{(byte) 0x88};
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
            mOtaData = null;
            onOtaFailed(OTACode.LOAD_FILE_EXCEPTION);
            Timber.tag(TAG).e("loadFile error: " + OTACode.LOAD_FILE_EXCEPTION);
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
                }
            }
        }

        if (mOtaData != null) {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Every branch opens the same mFile and differs only in its log text. It returns null when no
     * branch matches, for example two-step step 0 while mDualConnectState is DUAL_CONNECT_STEREO,
     * or when opening fails; callers then throw on available() and report their own failure code.
     */
    private FileInputStream createInputStream() {
        FileInputStream inputStream = null;
        try {
            if ((stereo_flg == 0) || (stereo_flg == 1)) {
                Timber.tag(TAG).e("createInputStream stereo old/new, file: " + mFile);
                inputStream = new FileInputStream(mFile);

            } else if (dualApply == APPLY_LEFT_EAR_BUD_ONLY) {
                Timber.tag(TAG).e("createInputStream left ear bud only, file: " + mFile);
                inputStream = new FileInputStream(mFile);
            } else if (dualApply == APPLY_RIGHT_EAR_BUD_ONLY) {
                Timber.tag(TAG).e("createInputStream right ear bud only, file: " + mFile);
                inputStream = new FileInputStream(mFile);
            } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) {
                Timber.tag(TAG).e("createInputStream ear bud in one, file: " + mFile);
                inputStream = new FileInputStream(mFile);

            } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (dual_step == 0)) {
                if (mDualConnectState == DUAL_CONNECT_LEFT) {
                    Timber.tag(TAG).e("createInputStream ear bud in two, step 0, connect left, file: " + mFile);
                    inputStream = new FileInputStream(mFile);
                } else if (mDualConnectState == DUAL_CONNECT_RIGHT) {
                    Timber.tag(TAG).e("createInputStream ear bud in two, step 0, connect right, file: " + mFile);
                    inputStream = new FileInputStream(mFile);
                }
            } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (dual_step == 1)) {
                if (mDualConnectState == DUAL_CONNECT_LEFT) {
                    Timber.tag(TAG).e("createInputStream ear bud in two, step 1, connect left, file: " + mFile);
                    inputStream = new FileInputStream(mFile);
                } else {
                    inputStream = new FileInputStream(mFile);
                    Timber.tag(TAG).e("createInputStream ear bud in two, step 1, connect right, file: " + mFile);
                }
            } else {
                Timber.tag(TAG).e("createInputStream else");
            }

        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }

        return inputStream;
    }

    /**
     * Recomputes packNum with the same trim-and-round rule as loadFileForNewProfile; available()
     * does not consume the stream.
     */
    private void getOnePercentBytes(InputStream inputStream) throws IOException {
        int dataSize = inputStream.available();
        dataSize = dataSize - 4;

        if (dataSize % 256 > 0) {
            dataSize = ((dataSize / 256) + 1) * 256;
        }

        packNum = ProfileUtils.calculateBLEOnePercentBytes(dataSize, isBle(), stereo_flg);
    }

    /**
     * Builds mOtaData in the flat layout: one packet per entry, each a 16-byte header plus up to
     * 256 data bytes, with the last four file bytes excluded and no rounding. Sets
     * mSupportNewOtaProfile false and, on success, queues CMD_START_OTA.
     */
    private void loadFile() {
        mSupportNewOtaProfile = false;
        FileInputStream inputStream = null;

        try {
            inputStream = createInputStream();
            int totalLength = inputStream.available();
            int dataSize = totalLength - 4;

            int packetPayload = 256;
            // For a 1000-byte file: 996 data bytes, (996 + 255) / 256 = 4 packets, the last
            // carrying 996 - 768 = 228 bytes.
            int packetCount = (dataSize + packetPayload - 1) / packetPayload;

            mOtaData = new byte[packetCount][][];
            Timber.tag(TAG).e("loadFile totalLength: " + totalLength + " packetCount " + packetCount + " packet payload " + packetPayload);
            int offset = 0;
            for (int i = 0; i < packetCount; i++) {
                if (offset + packetPayload > dataSize) {
                    packetPayload = dataSize - offset;
                }
                mOtaData[i] = new byte[1][];
                // Header layout: bytes 0-1 fixed, 2-3 packet count, 4-7 payload length, 8-11 CRC32
                // of the payload, 12-13 packet index, each least significant byte first, and byte
                // 14 zero; count and index keep only their low 16 bits.
                mOtaData[i][0] = new byte[16 + packetPayload];
                if (inputStream.read(mOtaData[i][0], 16, packetPayload) > 0) {
                    long crc32 = ArrayUtil.crc32(mOtaData[i][0], 16, packetPayload);
                    mOtaData[i][0][0] = (byte) 0xbe;
                    mOtaData[i][0][1] = (byte) 0x64;
                    mOtaData[i][0][2] = (byte) packetCount;
                    mOtaData[i][0][3] = (byte) (packetCount >> 8);
                    mOtaData[i][0][4] = (byte) packetPayload;
                    mOtaData[i][0][5] = (byte) (packetPayload >> 8);
                    mOtaData[i][0][6] = (byte) (packetPayload >> 16);
                    mOtaData[i][0][7] = (byte) (packetPayload >> 24);
                    mOtaData[i][0][8] = (byte) (crc32);
                    mOtaData[i][0][9] = (byte) (crc32 >> 8);
                    mOtaData[i][0][10] = (byte) (crc32 >> 16);
                    mOtaData[i][0][11] = (byte) (crc32 >> 24);
                    mOtaData[i][0][12] = (byte) i;
                    mOtaData[i][0][13] = (byte) (i >> 8);
                    mOtaData[i][0][14] = (byte) 0;
                    // Header checksum over the first 15 bytes
                    mOtaData[i][0][15] = (byte) (~ArrayUtil.checkSum(mOtaData[i][0], 15));
                    offset += packetPayload;
                }
            }
        } catch (Exception e) {
            mOtaData = null;
            onOtaFailed(OTACode.LOAD_FILE_EXCEPTION);
            Timber.tag(TAG).e("loadFile error: " + OTACode.LOAD_FILE_EXCEPTION);
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
                }
            }
        }

        if (mOtaData != null) {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Single write path for every request. A FAILED_GATT_IS_NULL result reports failure, fails the
     * run and drops the link, then is returned as plain FAILED so callers neither count it as sent
     * nor retry it.
     */
    @Override
    public int sendData(byte[] data) {
        int result = mLeDevice.writeOTA(data);
        if (result == EnumWriteStatus.FAILED_GATT_IS_NULL.ordinal()) {
            notifyOTAStatus(OTAStatus.STATUS_FAILED);
            disconnect();
            result = EnumWriteStatus.FAILED.ordinal();
        }
        return result;
    }

    /**
     * Fails the run with ERROR_CODE_15 before asking the link to close, so state is reset even
     * when mLeDevice is null.
     */
    public void disconnect() {
        onOtaFailed(OTACode.ERROR_CODE_15);
        if (mLeDevice != null) {
            mLeDevice.disconnect();
        }
    }

    /**
     * APPLY_STEREO_OLD_VERSION starts with a breakpoint query; every other way sent here begins
     * with the apply-image command.
     */
    private void readyOta() {
        Timber.tag(TAG).d("readyOta " + mState + "," + "resume_enable = " + resume_enable);
        if (dualApply == APPLY_STEREO_OLD_VERSION) {
            sendCmdDelayed(CMD_RESUME_OTA_CHECK_MSG, 0);
        } else {
            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
        }
    }

    /**
     * State moves to STATE_OTA_ING before the first CMD_OTA_NEXT is queued, because otaNext
     * returns at once in any other state.
     */
    private void startOta() {
        Timber.tag(TAG).d("startOta mSupportNewOtaProfile: " + mSupportNewOtaProfile);
        mState = STATE_OTA_ING;
        sendCmdDelayed(CMD_OTA_NEXT, 0);
    }

    /**
     * Refuses while an image transfer runs, since switching to STATE_OTA_CONFIG would make otaNext
     * return early and halt the image packets.
     */
    private void startOtaConfig() {
        Timber.tag(TAG).e("startOtaConfig mState: " + mState);

        if (mState == STATE_OTA_ING) {
            return;
        }

        mState = STATE_OTA_CONFIG;
        sendCmdDelayed(CMD_OTA_CONFIG_NEXT, 0);
    }

    /**
     * Sends one packet, the one at mOtaPacketCount and mOtaPacketItemCount, and re-arms a timeout;
     * the next call normally comes from onWritten through otaNextDelayed or from a device reply.
     * After a segment's last packet it sends nothing until a reply resets the item index. For a
     * six-packet segment, items 0 to 4 each arm the 10 s CMD_RESEND_MSG and item 5 arms the 30 s
     * CMD_PACKAGE_TRANSFER_TIME_OUT.
     */
    private void otaNext() {
        synchronized (mOtaLock) {
            Timber.tag(TAG).e("otaNext  -> mState " + mState);
            if (mState != STATE_OTA_ING || mOtaData == null) {
                Timber.tag(TAG).d("otaNext  -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            // All segments and the trailer have been acknowledged; nothing is left to send.
            if (mOtaPacketCount == mOtaData.length) {
                Timber.tag(TAG).d("otaNext mOtaPacketCount != mOtaData.length ");
                return;
            }
            // A segment index of -1, which the 0x8404 retry can produce by stepping back from 0,
            // is rejected before it indexes mOtaData.
            if (mOtaPacketCount == -1) {
                Timber.tag(TAG).d("otaNext mOtaPacketCount is -1 ");
                return;
            }
            Timber.tag(TAG).d("otaNext totalPacketCount = " + totalPacketCount +
                    " ; subCount " + mOtaPacketCount + "; " + mOtaPacketItemCount + "; " + mOtaData[mOtaPacketCount].length);
            if (mSupportNewOtaProfile) {
                if (mOtaPacketItemCount < mOtaData[mOtaPacketCount].length) {
                    int result = sendData(mOtaData[mOtaPacketCount][mOtaPacketItemCount]);
                    // FAILED_TRY_RESEND leaves both indices as they are and retries the same
                    // packet after 40 ms; other failures do nothing here and leave any earlier
                    // timeout in place.
                    if (EnumWriteStatus.FAILED_TRY_RESEND.ordinal() == result) {
                        Timber.tag(TAG).d("otaNext write failed , try to resend");
                        sendCmdDelayed(CMD_OTA_NEXT, 40);
                    } else if (result == EnumWriteStatus.SUCCESS.ordinal()) {
                        if (!mSupportNewOtaProfile && (mOtaPacketCount == mOtaData.length - 1)) {
                            Timber.tag(TAG).d("");
                            return;
                        }

                        if (mOtaPacketItemCount == 0) {
                            Timber.tag(TAG).d("otaNext ---------------------------------START--------------------------------------");
                            Timber.tag(TAG).d("otaNext >>START " + ArrayUtil.bytesToHex(mOtaData[mOtaPacketCount][mOtaPacketItemCount]));
                        } else if (mOtaPacketItemCount == mOtaData[mOtaPacketCount].length - 1) {
                            Timber.tag(TAG).d("otaNext ---------------------------------END--------------------------------------");
                            Timber.tag(TAG).d("otaNext >>END " + ArrayUtil.bytesToHex(mOtaData[mOtaPacketCount][mOtaPacketItemCount]));
                        }
                        // The item index moves only after a successful write, so a retried packet
                        // is never skipped.
                        mOtaPacketItemCount++;
                        // Reaching the segment length means the CRC or trailer packet just went
                        // out and the device must now answer.
                        if (mOtaPacketItemCount == mOtaData[mOtaPacketCount].length) {
                            removeTimeout();
                            sendTimeout(CMD_PACKAGE_TRANSFER_TIME_OUT, 30000);
                        } else {
                            removeTimeout();
                            sendTimeout(CMD_RESEND_MSG, 10000);
                        }
                    }
                }
            } else {
                Timber.tag(TAG).d("otaNext  -> mSupportNewOtaProfile is false");
            }
        }
    }

    /**
     * Sends one configuration packet per call while in STATE_OTA_CONFIG. FAILED_TRY_RESEND retries
     * the same packet after 10 ms, and after the last packet a 5 s CMD_PACKAGE_TRANSFER_TIME_OUT
     * waits for the 0x87 reply, which removes it.
     */
    private void otaConfigNext() {
        synchronized (mOtaLock) {
            Timber.tag(TAG).e("otaConfigNext mState： " + mState);
            if (mOtaConfigData == null) {
                Timber.tag(TAG).e("ConfigNext  ConfigData ==null");
            }
            if (mState != STATE_OTA_CONFIG || mOtaConfigData == null) {
                Timber.tag(TAG).d("otaConfigNext mState != STATE_OTA_CONFIG || mOtaConfigData == null");
                return;
            }

            if (mOtaConfigPacketCount == mOtaConfigData.length) {
                Timber.tag(TAG).d("otaConfigNext mOtaConfigPacketCount == mOtaConfigData.length");
                return;
            }

            Timber.tag(TAG).d("otaConfigNext " + mOtaConfigPacketCount + "; " + mOtaConfigData.length);
            int result = sendData(mOtaConfigData[mOtaConfigPacketCount]);
            if (EnumWriteStatus.FAILED_TRY_RESEND.ordinal() == result) {
                Timber.tag(TAG).e("otaConfigNext write failed");
                sendCmdDelayed(CMD_OTA_CONFIG_NEXT, 10);
            } else if (result == EnumWriteStatus.SUCCESS.ordinal()) {
                mOtaConfigPacketCount++;
                if (mOtaConfigPacketCount == mOtaConfigData.length) {
                    sendTimeout(CMD_PACKAGE_TRANSFER_TIME_OUT, 5000);
                }
            }
        }
    }

    /**
     * Paces the next write after a completed one; preferences are read before taking mOtaLock.
     * During the image transfer a BLE link always continues after 10 ms, other links only when
     * key_firmware_type is true and acks are off, which init's stored false rules out, so they
     * wait for a reply. The config transfer always continues after 10 ms.
     */
    private void otaNextDelayed() {
        boolean firmwareType = (boolean) mStoreListener
                .getPreference("key_firmware_type", true);
        boolean ackEnable = (boolean) mStoreListener
                .getPreference("key_ack_enable", false);

        synchronized (mOtaLock) {
            if (mState == STATE_OTA_ING) {
                if (isBle()) {
                    Timber.tag(TAG).d("ota next delay...10,send ota next");
                    sendCmdDelayed(CMD_OTA_NEXT, 10);
                } else {
                    if (firmwareType && !ackEnable) {
                        Timber.tag(TAG).d("ota next delay...10,send ota next");
                        sendCmdDelayed(CMD_OTA_NEXT, 10);
                    }
                }
            } else if (mState == STATE_OTA_CONFIG) {
                Timber.tag(TAG).d("ota next delay...10, send ota config next");
                sendCmdDelayed(CMD_OTA_CONFIG_NEXT, 10);
            }
        }
    }

    /**
     * Asks for the firmware version and arms a 3 s MSG_GET_FIRMWARE_VERSION_TIME_OUT; the identity
     * reply in onReceive removes it, otherwise BpHandler marks the way APPLY_STEREO_OLD_VERSION,
     * saves it and fails the run.
     */
    private void handleGetCurrentVersion() {
        Timber.tag(TAG).d("handleGetCurrentVersion");
        try {
            sendData(new byte[]{});
            Message message = mMsgHandler.obtainMessage(MSG_GET_FIRMWARE_VERSION_TIME_OUT);
            message.arg1 = R.string.old_ota_profile;
            message.arg2 = R.string.old_ota_profile;
            mMsgHandler.sendMessageDelayed(message, 3000);
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Picks the image selector from way and step, sends the two-byte 0x90 command and arms a 6 s
     * MSG_TIME_OUT_EAR_BUD_PAIR that fails the run unless a reply calling removeTimeout, such as
     * 0x91, arrives first. Two-step mode applies the opposite ear bud first and the connected one
     * second; APPLY_BOTH_EAR_BUD_IN_ONE goes left, right, then both. Other ways keep the selector
     * set earlier, IMAGE_STEREO for stereo.
     */
    private void handleApplyTheImage() {
        Timber.tag(TAG).d("handleApplyTheImage CMD_APPLY_THE_IMAGE_MSG two_bins_in_one_step: " + two_bins_in_one_step);
        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) &&
                (dual_step == 0)) {
            if (mDualConnectState == DUAL_CONNECT_LEFT) {
                Timber.tag(TAG).d("handleApplyTheImage ear bud in two, step 0, connect left");
                imageApply = IMAGE_RIGHT_EAR_BUD;
            } else if (mDualConnectState == DUAL_CONNECT_RIGHT) {
                Timber.tag(TAG).d("handleApplyTheImage ear bud in two, step 0, connect right");
                imageApply = IMAGE_LEFT_EAR_BUD;
            }
        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) &&
                (dual_step == 1)) {
            if (mDualConnectState == DUAL_CONNECT_LEFT) {
                Timber.tag(TAG).d("handleApplyTheImage ear bud in two, step 1, connect left");
                imageApply = IMAGE_LEFT_EAR_BUD;
            } else if (mDualConnectState == DUAL_CONNECT_RIGHT) {
                Timber.tag(TAG).d("handleApplyTheImage ear bud in two, step 1, connect right");
                imageApply = IMAGE_RIGHT_EAR_BUD;
            }
        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) &&
                (two_bins_in_one_step == 0)) {
            Timber.tag(TAG).d("handleApplyTheImage ear bud in one, step 0");
            imageApply = IMAGE_LEFT_EAR_BUD;
            // -1 makes the paired-reply branches that test for 0 or for 1 both miss during the
            // left and right steps.
            dual_in_one_response_ok_time = -1;
        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) &&
                (two_bins_in_one_step == 1)) {
            Timber.tag(TAG).d("handleApplyTheImage ear bud in one, step 1");
            imageApply = IMAGE_RIGHT_EAR_BUD;
            dual_in_one_response_ok_time = -1;
        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) &&
                (two_bins_in_one_step == 2)) {
            Timber.tag(TAG).d("handleApplyTheImage ear bud in one, step 2");
            imageApply = IMAGE_BOTH_EAR_BUD_IN_ONE;
            // Pairing starts again at 0 for the final both-ear-bud step, so its replies are
            // handled in pairs.
            dual_in_one_response_ok_time = 0;
        }

        try {
            Timber.tag(TAG).d("handleApplyTheImage imageApply: " + imageApply);
            byte[] cmd = new byte[]{(byte) 0x90, imageApply};
            sendData(cmd);
            String word = ArrayUtil.bytesToHex(cmd);
            // The previous timeout is cleared first so only the apply-image limit is pending.
            removeTimeout();
            sendTimeout(MSG_TIME_OUT_EAR_BUD_PAIR, 6000);
            Timber.tag(TAG).d("handleApplyTheImage: " + word);
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Sent once the second image of a two-step upgrade has passed. It arms no timeout, and the
     * 0x91 replies that follow are paired through dual_apply_change_response.
     */
    private void handleChangeApply() {
        String apply_word = "";
        try {
            byte[] cmd = new byte[]{(byte) 0x90, IMAGE_BOTH_EAR_BUD_IN_ONE};
            sendData(cmd);
            apply_word = ArrayUtil.bytesToHex(cmd);
            Timber.tag(TAG).d("handleChangeApply" + apply_word);
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Moving to STATE_IDLE first stops otaNext and otaConfigNext from sending anything more while
     * the confirm request is out; the 0x93 reply that answers it finishes or fails the run. No
     * timeout is armed here.
     */
    private void handleConfirmOverWriting() {
        Timber.tag(TAG).d("handleConfirmOverWriting");
        try {
            mState = STATE_IDLE;
            sendData(new byte[]{});
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Dispatches one device reply, mostly by its first byte, while holding mOtaLock; each branch
     * reads the counters and steps left by earlier replies and commands. It returns false only
     * from two firmware-info branches and true otherwise, including for null input and for any
     * exception, such as a reply too short for the bytes a branch reads, which is only logged.
     */
    public boolean onReceive(byte[] data) {
        if (data == null) {
            Timber.tag(TAG).d("onReceive, but the data is null. ");
            return true;
        }

        try {
            Timber.tag(TAG).d("received data = " + ArrayUtil.toHexAppendToByteStr(data));

            // Read before taking the lock; init has stored false for key_firmware_type, so isOld
            // is false for runs started through startBleOtaUpgrading.
            boolean isOld = (boolean) mStoreListener
                    .getPreference("key_firmware_type", true);
            boolean ack_enable = (boolean) mStoreListener
                    .getPreference("key_ack_enable", false);

            Timber.tag(TAG).d("received isOld = " + isOld);
            synchronized (mOtaLock) {
                // Acted on only when acks are enabled or firmware type is false: it cancels the
                // pending timeout and sends the next packet, which is how non-BLE links advance
                // when otaNextDelayed does not schedule anything.
                if ((data[0] & 0xFF) == 0x8b) {

                    Timber.tag(TAG).e("received 0x8b ack_enable: " + ack_enable + ",isOld: " + isOld);
                    if (ack_enable || !isOld) {
                        removeTimeout();
                        sendCmdDelayed(CMD_OTA_NEXT, 0);
                    }
                } else if (ArrayUtil.isEqual(OTA_PASS_RESPONSE, data)) {
                    if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 1) {
                        Timber.tag(TAG).e("received 0x1112 ear bud in one, response ok 1");
                        dual_in_one_response_ok_time = 0;
                        removeTimeout();
                        mOtaPacketItemCount = 0;
                        mOtaPacketCount++;
                        updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                        // Continuation follows the same rule as otaNextDelayed; a non-BLE link
                        // with firmware type false waits for a 0x8b reply instead.
                        if (isBle() || (isOld && !ack_enable)) {
                            sendCmdDelayed(CMD_OTA_NEXT, 0);
                        }
                    } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 0) {
                        Timber.tag(TAG).e("received 0x1112 ear bud in one, response ok 0");
                        removeTimeout();
                        dual_in_one_response_ok_time = 1;
                        return true;
                    } else {
                        Timber.tag(TAG).e("received 0x1112 else, ack_enable:" + ack_enable);
                        removeTimeout();
                        mOtaPacketItemCount = 0;
                        mOtaPacketCount++;
                        updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                        if (isBle() || (isOld && !ack_enable)) {
                            sendCmdDelayed(CMD_OTA_NEXT, 0);
                        }
                    }
                } else if (ArrayUtil.isEqual(OTA_RESEND_RESPONSE, data)) {
                    if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 0) {
                        Timber.tag(TAG).e("received 0x3344 ear bud in one, response ok 0");
                        removeTimeout();
                        dual_in_one_response_ok_time = 1;
                        return true;
                    } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 1) {
                        Timber.tag(TAG).e("received 0x3344 ear bud in one, response ok 1");
                        dual_in_one_response_ok_time = 0;
                        removeTimeout();
                        mOtaPacketItemCount = 0;
                        if (isBle() || (isOld && !ack_enable)) {
                            sendCmdDelayed(CMD_OTA_NEXT, 0);
                        }
                    } else {
                        Timber.tag(TAG).e("received 0x3344 else");
                        removeTimeout();
                        mOtaPacketItemCount = 0;
                        if (isBle() || (isOld && !ack_enable)) {
                            sendCmdDelayed(CMD_OTA_NEXT, 0);
                        }
                    }
                } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                    if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 1) {
                        Timber.tag(TAG).e("received 0x818242455354 ear bud in one, response ok 1");
                        dual_in_one_response_ok_time = 0;
                        sendCmdDelayed(CMD_LOAD_OTA_CONFIG, 0);
                        return false;
                    } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 0) {
                        Timber.tag(TAG).e("received 0x818242455354 ear bud in one, response ok 0");
                        dual_in_one_response_ok_time = 1;
                        mMsgHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                        int softwareVersionCode = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
                        int hardwareVersionCode = (data[7] & 0xFF) | ((data[8] & 0xFF) << 8);

                        Timber.tag(TAG).e("received softwareVersion " + Integer
                                .toHexString(softwareVersionCode) + "; hardwareVersion " +
                                Integer.toHexString(hardwareVersionCode));

                        // Example: bytes 0xF4 and 0x00 give an MTU of 244.
                        mMtu = (data[9] & 0xFF) | ((data[10] & 0xFF) << 8);
                        mStoreListener.putPreference("", mMtu);
                        int storedMtu = (int) mStoreListener.getPreference("", 0);
                        Timber.tag(TAG).d("received mtu 1 " + storedMtu);
                        return false;
                    } else {
                        Timber.tag(TAG).e("received 0x818242455354 else");

                        mMsgHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                        int softwareVersionCode = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
                        int hardwareVersionCode = (data[7] & 0xFF) | ((data[8] & 0xFF) << 8);

                        Timber.tag(TAG).e("received softwareVersion " + Integer
                                .toHexString(softwareVersionCode) + "; hardwareVersion " +
                                Integer.toHexString(hardwareVersionCode));

                        mMtu = (data[9] & 0xFF) | ((data[10] & 0xFF) << 8);
                        mStoreListener.putPreference("", mMtu);
                        int storedMtu = (int) mStoreListener.getPreference("", 0);
                        Timber.tag(TAG).d("received mtu 2 " + storedMtu);
                        sendCmdDelayed(CMD_LOAD_OTA_CONFIG, 0);
                    }
                } else if ((data[0] & 0xFF) == 0x83) {
                    if ((data.length == 4) && ((data[2] & 0xFF) == 0x84)) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 0) {
                            Timber.tag(TAG).d("received 0x83xx84xx ear bud in one, response ok 0");
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 1) {
                            Timber.tag(TAG).d("received 0x83xx84xx ear bud in one, response ok 1");
                            dual_in_one_response_ok_time = 0;
                            removeTimeout();
                            if ((data[3] & 0xFF) == 1) {
                                Timber.tag(TAG).d("received 0x83xx8401 ear bud in one, response ok 1");
                                sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                            } else if ((data[3] & 0xFF) == 0) {
                                onOtaFailed(OTACode.RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                                Timber.tag(TAG).d("onReceive 0x83xx8400 error: " + OTACode
                                        .RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                            }
                            mOtaPacketItemCount = 0;
                        } else if ((dualApply == APPLY_LEFT_EAR_BUD_ONLY) ||
                                (dualApply == APPLY_RIGHT_EAR_BUD_ONLY)) {
                            Timber.tag(TAG).d("received 0x83xx8400 left/right ear bud only");
                            sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                            mOtaPacketItemCount = 0;
                        } else {
                            // The old stereo way treats this reply as the end of the run.
                            if (dualApply == APPLY_STEREO_OLD_VERSION) {
                                Timber.tag(TAG).d("received 0x83xx8400 onOtaOver stereo old version");
                                onOtaOver();
                                mOtaPacketItemCount = 0;
                            } else {
                                Timber.tag(TAG).d("received 0x83xx8400 else");
                                removeTimeout();
                                if ((data[3] & 0xFF) == 1) {
                                    sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                                } else if ((data[3] & 0xFF) == 0) {
                                    onOtaFailed(OTACode.RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                                    Timber.tag(TAG).d("onReceive 0x83xx8400 else error: " +
                                            OTACode.RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                                }
                                mOtaPacketItemCount = 0;
                            }
                        }
                    } else {
                        // Deferred 200 ms onto the command thread and run outside mOtaLock with
                        // the reply array as captured. A two-byte reply with 1 moves to the next
                        // segment, a 0 at byte 1 keeps the segment so it is sent again, and every
                        // path that does not return resets the packet index and queues
                        // CMD_OTA_NEXT.
                        mCmdHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if ((data[1] & 0xFF) == 1 && data.length == 2) {
                                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                                dual_in_one_response_ok_time == 1) {
                                            Timber.tag(TAG).d("received 0x8301 ear bud in one, response ok 1");
                                            removeTimeout();
                                            mOtaPacketCount++;
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                            dual_in_one_response_ok_time = 0;
                                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                                dual_in_one_response_ok_time == 0) {
                                            Timber.tag(TAG).d("received 0x8301 ear bud in one, response ok 0");
                                            removeTimeout();
                                            dual_in_one_response_ok_time = 1;
                                            return;
                                        } else {
                                            Timber.tag(TAG).d("received 0x8301 else");
                                            removeTimeout();
                                            mOtaPacketCount++;
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                        }
                                    } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4) {
                                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) {
                                            Timber.tag(TAG).d("received 0x83018301 ear bud in one");
                                            removeTimeout();
                                            mOtaPacketCount++;
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                            dual_in_one_response_ok_time = 0;
                                        } else {
                                            Timber.tag(TAG).d("received 0x83018301 else");
                                            removeTimeout();
                                            mOtaPacketCount++;
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                        }
                                    } else if ((data[1] & 0xFF) == 0) {
                                        removeTimeout();
                                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                                dual_in_one_response_ok_time == 1) {
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                            Timber.tag(TAG).d("received 0x8300 dual_in_one_response_ok_time 1");
                                            dual_in_one_response_ok_time = 0;
                                            onOtaFailed(OTACode.RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                                            Timber.tag(TAG).d("onReceive 0x8300 error: " + OTACode
                                                    .RECEIVE_ONE_SEGMENT_CRC_CHECK_83_ERROR);
                                            return;
                                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                                dual_in_one_response_ok_time == 0) {
                                            Timber.tag(TAG).d("received 8300 dual_in_one_response_ok_time 0");
                                            dual_in_one_response_ok_time = 1;
                                            return;
                                        } else {
                                            updateProgress((mOtaPacketCount * 100f) / mOtaData.length);
                                            Timber.tag(TAG).d("received 8300 else");
                                        }
                                    }
                                    mOtaPacketItemCount = 0;
                                    Timber.tag(TAG).e("received test before time " + System.currentTimeMillis());
                                    sendCmdDelayed(CMD_OTA_NEXT, 0);
                                } catch (Exception e) {
                                    Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
                                }
                            }
                        }, 200);
                    }
                } else if ((data[0] & 0xFF) == 0x84) {
                    Timber.tag(TAG).d("received 0x84 data: " + ArrayUtil.bytesToHex(data) +
                            " daul apply: " + dualApply);
                    removeTimeout();
                    if ((data[1] & 0xFF) == 1) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            Timber.tag(TAG).d("received 0x8401 ear bud in one, response ok 0");
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            Timber.tag(TAG).d("received 0x8401 ear bud in one, response ok 1");
                            dual_in_one_response_ok_time = 0;
                            mState = STATE_IDLE;
                            sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                        } else if ((dual_step == 0) && (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO)) {
                            Timber.tag(TAG).d("received 0x8401 ear bud in two, step 0");
                            dual_step = 1;

                            onOtaOverDaulOneStep();
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                            ota_response_ok = 1;
                            return true;
                        } else if ((dual_step == 1) && (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO)) {
                            Timber.tag(TAG).d("received 0x8401 ear bud in two, step 1");
                            ota_response_ok = 2;
                            dual_step = 2;
                            sendCmdDelayed(CMD_APPLY_CHANGE, 0);
                        } else if ((dualApply == APPLY_LEFT_EAR_BUD_ONLY) ||
                                (dualApply == APPLY_RIGHT_EAR_BUD_ONLY)) {
                            Timber.tag(TAG).d("received 0x8401 left/right ear bud only");

                            onOtaOverSingleStep();
                            sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                        } else {
                            if (dualApply == APPLY_STEREO) {
                                Timber.tag(TAG).d("received 0x8401 stereo");
                                sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                            } else if (dualApply == APPLY_STEREO_OLD_VERSION) {
                                Timber.tag(TAG).d("received 0x8401 stereo old version ");
                                sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                            } else {
                                Timber.tag(TAG).d("received 0x8401 else ");
                                sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                            }
                        }
                    } else if ((data[1] & 0xFF) == 0) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            Timber.tag(TAG).d("received 0x8400 ear bud in one, response ok 0");
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8400 ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            dual_in_one_response_ok_time = 0;
                        } else {
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8400 else ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        }
                    } else if ((data[1] & 0xFF) == 2) {
                        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) &&
                                dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            Timber.tag(TAG).d("received 0x8402 ear bud in one, response ok 0");
                            return true;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) &&
                                dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8402 ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        } else {
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8402 else ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        }
                    } else if ((data[1] & 0xFF) == 3) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            Timber.tag(TAG).d("received 0x8403 ear bud in one, response ok 0");
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8403 ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        } else {
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8403 else ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        }
                    } else if ((data[1] & 0xFF) == 4) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            Timber.tag(TAG).d("received 0x8404 dual_in_one_response_ok_time 0 ");
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            // At counts 1 and 2 the segment index steps back one and the file is
                            // rebuilt through CMD_LOAD_FILE_FOR_NEW_PROFILE; at 3 the counter and
                            // the shared stored random code are reset and the run fails.
                            segment_verify_error_time = segment_verify_error_time + 1;
                            if (segment_verify_error_time < 3) {
                                Timber.tag(TAG).d("received 0x8404 times resend segment_verify_error_time: "
                                        + segment_verify_error_time);
                                // Clamped at 0 in paired mode so the index never goes negative.
                                if (mOtaPacketCount > 0) {
                                    mOtaPacketCount = mOtaPacketCount - 1;
                                } else {
                                    mOtaPacketCount = 0;
                                }
                                sendCmdDelayed(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                            } else {
                                Timber.tag(TAG).d("received 0x8404 resend fail segment_verify_error_time: "
                                        + segment_verify_error_time);
                                segment_verify_error_time = 0;
                                byte[] randomCode = new byte[32];
                                for (int ii = 0; ii < 32; ii++) {
                                    randomCode[ii] = 0;
                                }
                                String random = ArrayUtil.toHex(randomCode);
                                mStoreListener.putPreference("ota_resume_vertify_random_code", random);
                                onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                                Timber.tag(TAG).d("received 0x8404 ERROR: " + OTACode
                                        .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            }
                        } else {
                            // Same retry rule outside paired mode, stepping the index back without
                            // the clamp.
                            segment_verify_error_time = segment_verify_error_time + 1;
                            if (segment_verify_error_time < 3) {
                                mOtaPacketCount = mOtaPacketCount - 1;
                                sendCmdDelayed(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                            } else {
                                segment_verify_error_time = 0;
                                byte[] randomCode = new byte[32];
                                for (int ii = 0; ii < 32; ii++) {
                                    randomCode[ii] = 0;
                                }
                                String random = ArrayUtil.toHex(randomCode);
                                mStoreListener.putPreference("ota_resume_vertify_random_code", random);
                                onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                                Timber.tag(TAG).d("received 0x8404 else ERROR: " +
                                        OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            }
                        }
                    } else if ((data[1] & 0xFF) == 5) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8405 ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else {
                            onOtaFailed(OTACode.RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                            Timber.tag(TAG).d("received 0x8405 else ERROR: " + OTACode
                                    .RECEIVE_WHOLE_CRC_CHECK_84_ERROR);
                        }
                    }
                    mOtaPacketItemCount = 0;
                } else if ((data[0] & 0xFF) == 0x8d) {
                    Timber.tag(TAG).e("received 0x8d data: " + ArrayUtil.bytesToHex(data));
                    removeTimeout();
                    mMsgHandler.removeMessages(MSG_RESUME_OTA_TIME_OUT);
                    byte[] breakPoint = ArrayUtil.extractBytes(data, 1, 4);
                    Timber.tag(TAG).e("received breakpoint: " + ArrayUtil.bytesToHex(breakPoint));
                    // An all-0xff breakpoint saves the random code: in APPLY_BOTH_EAR_BUD_IN_ONE
                    // steps 0 and 1 under the left or right key, moving to the next ear bud;
                    // otherwise under the shared key, followed by a fresh file-info request.
                    if (ArrayUtil.isEqual(breakPoint, new byte[]{(byte) 0xff, (byte) 0xff,
                            (byte) 0xff, (byte) 0xff})) {
                        Timber.tag(TAG).e("received 0xffffffff dual apply: " + dualApply);
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && two_bins_in_one_step == 0) {
                            two_bins_in_one_step = 1;
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step 0,random_code_str: " + random_code_str);
                            mStoreListener.putPreference("key_resume_vertify_random_code_left", random_code_str);
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && two_bins_in_one_step == 1) {
                            two_bins_in_one_step = 2;
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step 1,random_code_str: " + random_code_str);
                            mStoreListener.putPreference("key_resume_vertify_random_code_right", random_code_str);
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else {
                            sendCmdDelayed(CMD_SEND_FILE_INFO, 0);
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step else,random_code_str: " + random_code_str);
                            mStoreListener.putPreference("ota_resume_vertify_random_code", random_code_str);
                        }
                    } else if (ArrayUtil.isEqual(breakPoint, new byte[]{0x00, 0x00, 0x00,
                            0x00})) {
                        Timber.tag(TAG).e("received 0x00000000 dual apply: " + dualApply);
                        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 0)) {
                            two_bins_in_one_step = 1;
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step 0,random_code_str: " + random_code_str);
                            mStoreListener.putPreference("key_resume_vertify_random_code_left", random_code_str);
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 1)) {
                            two_bins_in_one_step = 2;
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step 1,random_code_str= " + random_code_str);
                            mStoreListener.putPreference("key_resume_vertify_random_code_right", random_code_str);
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else {
                            if (resume_enable) {
                                dualApply = resumeUpgradeWay;
                            }
                            sendCmdDelayed(CMD_SEND_FILE_INFO, 0);
                            mState = STATE_CONNECTED;
                            String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                            Timber.tag(TAG).d("received ear bud in one step else,random_code_str: " + " " + random_code_str);
                            mStoreListener.putPreference("ota_resume_vertify_random_code", random_code_str);
                        }
                    } else {
                        Timber.tag(TAG).e("");
                        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 1)) {
                            segment_right = ArrayUtil.bytesToIntLittle(breakPoint);
                            two_bins_in_one_step = 2;
                            mState = STATE_CONNECTED;
                            Timber.tag(TAG).e("received resume ear bud in one, step 1,segment_right: " + segment_right);
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 0)) {
                            segment_left = ArrayUtil.bytesToIntLittle(breakPoint);
                            two_bins_in_one_step = 1;
                            Timber.tag(TAG).e("received resume ear bud in one, step 0,segment_left: " + segment_left);
                            mState = STATE_CONNECTED;
                            sendCmdDelayed(CMD_APPLY_THE_IMAGE_MSG, 0);
                        } else {

                            // For single ear bud and two-step resume ways the saved way is
                            // restored into dualApply before the offset is used.
                            if ((resumeUpgradeWay == APPLY_RIGHT_EAR_BUD_ONLY) ||
                                    (resumeUpgradeWay == APPLY_LEFT_EAR_BUD_ONLY) ||
                                    (resumeUpgradeWay == APPLY_BOTH_EAR_BUD_IN_TWO)) {
                                dualApply = resumeUpgradeWay;
                                int segment3 = ArrayUtil.bytesToIntLittle(breakPoint);
                                Timber.tag(TAG).e("received ear bud segment = " + segment3 + ", packNum = " + packNum);
                                if (segment3 != 0) {
                                    Timber.tag(TAG).e("received 0x9101 then do CMD_LOAD_OTA_CONFIG");
                                    mStoreListener.putPreference("key_segment", segment3);
                                    mStoreListener.putPreference("key_sent_file_size", segment3);
                                    sendCmdDelayed(CMD_LOAD_OTA_CONFIG, 0);
                                }
                            } else {
                                int segment2 = ArrayUtil.bytesToIntLittle(breakPoint);
                                Timber.tag(TAG).e("received else segment = " + segment2);
                                if (segment2 != 0) {
                                    Timber.tag(TAG).e("received else then do CMD_LOAD_OTA_CONFIG");
                                    mStoreListener.putPreference("key_segment", segment2);
                                    mStoreListener.putPreference("key_sent_file_size", segment2);
                                    sendCmdDelayed(CMD_LOAD_OTA_CONFIG, 0);
                                }
                            }
                        }
                    }
                } else if ((data[0] & 0xFF) == 0x87) {
                    removeTimeout();
                    if ((data[1] & 0xFF) == 1) {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            Timber.tag(TAG).e("received 0x8701 response ok 0");
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE && dual_in_one_response_ok_time == 1) {
                            Timber.tag(TAG).e("received 0x8701 response ok 1");
                            dual_in_one_response_ok_time = 0;
                            sendCmdDelayed(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                        } else {
                            Timber.tag(TAG).e("received 0x8701 else");
                            sendCmdDelayed(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                        }
                    } else {
                        if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            Timber.tag(TAG).e("received 0x87xx ear bud in one, response ok 0");
                            return true;
                        } else if (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE &&
                                dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            onOtaFailed(OTACode.RECEIVE_OTA_CONFIG_87_ERROR);
                            Timber.tag(TAG).e("onReceived 0x87xx ERROR: " + OTACode.RECEIVE_OTA_CONFIG_87_ERROR);
                            return true;
                        } else {
                            onOtaFailed(OTACode.RECEIVE_OTA_CONFIG_87_ERROR);
                            Timber.tag(TAG).e("onReceived 0x87xx error ERROR: " + OTACode.RECEIVE_OTA_CONFIG_87_ERROR);
                        }
                    }
                } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                    mMsgHandler.removeMessages(MSG_GET_FIRMWARE_VERSION_TIME_OUT);
                    if ((data[5] & 0xFF) == 0) {
                        Timber.tag(TAG).e("received 0x8f4245535400 stereo device");
                        String str = ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4));
                        mDualConnectState = DUAL_CONNECT_STEREO;
                        Timber.tag(TAG).e("received 0x8f42455354 version_str: " + str);
                        dualApply = APPLY_STEREO;
                        mStoreListener.putPreference("key_ota_upgrade_way", dualApply);
                        imageApply = IMAGE_STEREO;
                        stereo_flg = STEREO_NEW;
                        // Posted to the main looper so beginUpdateOta runs after this reply's lock
                        // is released; resume_enable is set just before it.
                        mMsgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resume_enable = true;
                                beginUpdateOta();
                            }
                        });
                    } else if ((data[5] & 0xFF) == 1) {
                        Timber.tag(TAG).d("received FWS device, current connected device is left ear bud");
                        String str1 = ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4));
                        Timber.tag(TAG).d("received left ear bud version: " + str1);
                        String str2 = ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                        Timber.tag(TAG).d("received right ear bud version: " + str2);
                        mDualConnectState = DUAL_CONNECT_LEFT;
                        dualApply = APPLY_BOTH_EAR_BUD_IN_ONE;
                        mStoreListener.putPreference("key_ota_upgrade_way", dualApply);
                        stereo_flg = TWS;
                        mMsgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resume_enable = true;
                                beginUpdateOta();
                            }
                        });
                    } else if ((data[5] & 0xFF) == 2) {
                        Timber.tag(TAG).d("received FWS device, current connected device is right ear bud");
                        String str1 = ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4));
                        Timber.tag(TAG).d("received left ear bud version: " + str1);
                        String str2 = ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                        Timber.tag(TAG).d("received right ear bud version: " + str2);
                        mDualConnectState = DUAL_CONNECT_RIGHT;

                        dualApply = APPLY_BOTH_EAR_BUD_IN_ONE;
                        mStoreListener.putPreference("key_ota_upgrade_way", dualApply);
                        stereo_flg = TWS;
                        mMsgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resume_enable = true;
                                beginUpdateOta();
                            }
                        });
                    }
                } else if ((data[0] & 0xFF) == 0x89) {
                    if (data.length == 2 && (data[1] & 0xFF) == 1) {
                        Timber.tag(TAG).d("received 0x8901 len 2");
                        if (function == dump_log) {
                            sendCmdDelayed(CMD_READY_FLASH_CONTENT, 0);
                        }
                    } else if (data.length == 4 && (data[1] & 0xFF) == 1 && (data[2] & 0xFF) == 0x89
                            && (data[3] & 0xFF) == 1) {
                        Timber.tag(TAG).e("received 0x89018901 len 4");
                    }
                } else if ((data[0] & 0xFF) == 0x8a) {
                    Timber.tag(TAG).e("received 0x8A data: " + ArrayUtil.bytesToHex(data));
                    if (function == dump_log) {
                        updateFlashContent(data);
                    } else if (function == get_version_address) {
                        getVersionAddress(data);
                    } else if (function == read_version) {
                        readFwVersion(data);
                    }
                } else if ((data[0] & 0xFF) == 0x91) {
                    removeTimeout();
                    if ((data[1] & 0xFF) == 1) {
                        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 0)) {
                            Timber.tag(TAG).d("received 0x9101, step 0,CMD_RESUME_OTA_CHECK_MSG");
                            sendCmdDelayed(CMD_RESUME_OTA_CHECK_MSG, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 1)) {
                            Timber.tag(TAG).d("received 0x9101, step 1, CMD_RESUME_OTA_CHECK_MSG");
                            sendCmdDelayed(CMD_RESUME_OTA_CHECK_MSG, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 2) && (dual_in_one_response_ok_time == 1)) {
                            dual_in_one_response_ok_time = 0;
                            two_bins_in_one_step = 0;
                            // Resume needs both ear buds at the same non-zero offset: left 2048
                            // and right 2048 resume at 2048; left 2048 and right 1024 start over
                            // with file info.
                            if ((segment_left == segment_right) && (segment_left != 0)) {
                                Timber.tag(TAG).e("received 0x9101 then do CMD_LOAD_OTA_CONFIG");
                                mStoreListener.putPreference("key_segment", segment_left);
                                mStoreListener.putPreference("key_sent_file_size", segment_left);
                                sendCmdDelayed(CMD_LOAD_OTA_CONFIG, 0);
                            } else {
                                Timber.tag(TAG).e("received 0x9101 else");
                                sendCmdDelayed(CMD_SEND_FILE_INFO, 0);
                                mState = STATE_CONNECTED;
                            }
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (two_bins_in_one_step == 2) && (dual_in_one_response_ok_time == 0)) {
                            dual_in_one_response_ok_time = 1;
                            Timber.tag(TAG).e("received 0x9101 ear bud in one, step 2, response ok 0");
                            return true;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (dual_in_one_response_ok_time == 0)) {
                            Timber.tag(TAG).e("onReceive 0x9101 ear bud in one, response ok 0");
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (dual_in_one_response_ok_time == 1)) {
                            Timber.tag(TAG).e("onReceive 0x9101 ear bud in one, response ok 1");
                            dual_in_one_response_ok_time = 0;
                            sendCmdDelayed(CMD_RESUME_OTA_CHECK_MSG, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 1)) {
                            Timber.tag(TAG).d("onReceive 0x9101 ear bud in two, response ok 2, apply change 1");
                            dual_apply_change_response = 0;
                            ota_response_ok = 0;
                            sendCmdDelayed(CMD_OVERWRITING_CONFIRM, 0);
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 0)) {
                            Timber.tag(TAG).d("onReceive 0x9101 ear bud in two, response ok 2, apply change 0");
                            dual_apply_change_response = 1;
                            return true;
                        } else {
                            Timber.tag(TAG).d("onReceive 0x9101 CMD_RESUME_OTA_CHECK_MSG");
                            sendCmdDelayed(CMD_RESUME_OTA_CHECK_MSG, 0);
                        }
                    } else if ((data[1] & 0xFF) == 0) {
                        Timber.tag(TAG).e("onReceive 0x9100,is fail");
                        if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (dual_in_one_response_ok_time == 0)) {
                            dual_in_one_response_ok_time = 1;
                            return true;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) && (dual_in_one_response_ok_time == 1)) {
                            dual_in_one_response_ok_time = 0;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 1)) {
                            dual_apply_change_response = 0;
                            ota_response_ok = 0;
                        } else if ((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 0)) {
                            dual_apply_change_response = 1;
                            return true;
                        } else {
                            Timber.tag(TAG).e("onReceive 0x9100 else,is fail");
                        }
                    }
                } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4 &&
                        dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) {
                    img_overwriting_confirm_response_time = 0;
                    Timber.tag(TAG).d("");
                    onOtaOver();
                } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4 &&
                        dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) {
                    img_overwriting_confirm_response_time = 0;
                    onOtaFailed(OTACode.RECEIVE_RESTART_93_ERROR);
                    Timber.tag(TAG).e("onReceive 0x93009300 ERROR: " + OTACode.RECEIVE_RESTART_93_ERROR);
                } else if (((data[0] & 0xFF) == 0x93) && data.length == 2) {
                    removeTimeout();
                    if ((data[1] & 0xFF) == 1) {
                        if (((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) || (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE)) && (img_overwriting_confirm_response_time == 1)) {
                            img_overwriting_confirm_response_time = 0;
                            Timber.tag(TAG).d("onReceive 0x9301 len 2 , response 0k time 0");
                            onOtaOver();
                        } else if (((dualApply == APPLY_BOTH_EAR_BUD_IN_TWO) || (dualApply == APPLY_BOTH_EAR_BUD_IN_ONE)) && (img_overwriting_confirm_response_time == 0)) {
                            img_overwriting_confirm_response_time = 1;
                            Timber.tag(TAG).d("onReceive 0x9301 len 2, response 0k time 1");
                            return true;
                        } else if (dualApply == APPLY_STEREO) {
                            Timber.tag(TAG).d("onReceive 0x9301 len 2 APPLY_STEREO");
                            onOtaOver();
                        } else {
                            Timber.tag(TAG).d("onReceive 0x9301 len 2 else");
                            onOtaOver();
                        }
                    } else if ((data[1] & 0xFF) == 0) {
                        Timber.tag(TAG).e("onReceive 0x9300 is fail");
                        if (((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) || (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO)) && (img_overwriting_confirm_response_time == 0)) {
                            img_overwriting_confirm_response_time = 1;
                            Timber.tag(TAG).e("onReceive 0x9300 ear bud in one or two, img over write confirm 0, is fail");
                            return true;
                        } else if (((dualApply == APPLY_BOTH_EAR_BUD_IN_ONE) || (dualApply == APPLY_BOTH_EAR_BUD_IN_TWO)) && (img_overwriting_confirm_response_time == 1)) {
                            img_overwriting_confirm_response_time = 0;
                            onOtaFailed(OTACode.RECEIVE_RESTART_93_ERROR);
                            Timber.tag(TAG).e("onReceive 0x9300 earBbud ERROR: " + OTACode.RECEIVE_RESTART_93_ERROR);
                        } else {
                            if (dualApply == APPLY_STEREO) {
                                onOtaFailed(OTACode.RECEIVE_RESTART_93_ERROR);
                                Timber.tag(TAG).e("onReceive 0x9300 stereo ERROR: " + OTACode.RECEIVE_RESTART_93_ERROR);
                            } else {
                                onOtaFailed(OTACode.RECEIVE_RESTART_93_ERROR);
                                Timber.tag(TAG).e("onReceive 0x9300 else ERROR: " + OTACode.RECEIVE_RESTART_93_ERROR);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Turns the address reply into a read request: bytes 0-1 fixed, 2-4 the three bytes from reply
     * offsets 1-3, 6-7 the length from Version_length. It then switches function to read_version
     * and clears the counters so the next 0x8a replies fill version_content_all. A reply under
     * four bytes throws in the copy before the try block and is caught by onReceive.
     */
    private void getVersionAddress(byte[] data) {
        byte[] data_req = new byte[10];
        int ii = 2;
        String data_str = ArrayUtil.bytesToHex(data);
        Timber.tag(TAG).e("getVersionAddress " + data_str);

        System.arraycopy(data, 1, data_req, ii, 3);

        byte[] length = ArrayUtil.hexStringToByte(Version_length);
        System.arraycopy(length, 0, data_req, 6, length.length);

        try {
            data_req[0] = (byte) 0x89;
            data_req[1] = (byte) 0x01;
            String json = ArrayUtil.bytesToHex(data_req);
            Timber.tag(TAG).e("getVersionAddress data_req " + json);
            sendData(data_req);

            function = read_version;
            version_content_byte_total_num = 0;
            version_content_byte_num = 0;
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Appends whole 0x8a replies to version_content_all until exactly 1032 bytes have arrived,
     * then strips them down to 1024 bytes of text for readyForGetFlashContent; eight 129-byte
     * replies land exactly. If the count passes 1032 without hitting it the strip never runs, and
     * a reply that overruns the buffer throws into onReceive's handler.
     */
    private void readFwVersion(byte[] data) {
        String log = "readFwVersion";
        int ii = 0;
        Timber.tag(TAG).e(log + ArrayUtil.bytesToHex(data));
        Timber.tag(TAG).e("data.length" + data.length);

        // (1024 * 129) / 128 = 1032, matching the size of version_content_all.
        int len = (Integer.parseInt(Version_length, 16) * 129) / 128;
        version_content_byte_total_num = len;
        Timber.tag(TAG).e("readFwVersion total" + version_content_byte_total_num);

        if (version_content_byte_num < version_content_byte_total_num) {
            System.arraycopy(data, 0, version_content_all, version_content_byte_num, data.length);
            version_content_byte_num += data.length;

            if (version_content_byte_num == version_content_byte_total_num) {
                // Drop the first byte of every 129-byte chunk
                int lenStart = 0;
                for (ii = 0, lenStart = 0; ii < len; ii++) {
                    if (ii % 129 > 0) {
                        version_content[lenStart] = version_content_all[ii];
                        lenStart++;
                    }
                }
                readyForGetFlashContent(ArrayUtil.toASCII(version_content));
            }
        }
    }

    /**
     * Parses the version text into fields, takes the dump address from the ninth field and the
     * dump size from the tenth, sizes the receive buffers from that size, and sends a read request
     * for the range. It then switches function to dump_log so further 0x8a replies are stored as
     * flash content.
     */
    private void readyForGetFlashContent(String data) {
        String[] v_strings = data.substring(0, data.indexOf("")).replaceFirst("", "VERSION_INFO").split("");
        String dump_address_info_temp = v_strings[8].substring(v_strings[8].indexOf("") + 4);
        Timber.tag(TAG).e("len" + v_strings[8].indexOf(""));
        Timber.tag(TAG).e("dump_address_info" + dump_address_info_temp);

        byte[] dump_address_req = new byte[10];
        byte[] dump_address = ArrayUtil.hexStringToByte(dump_address_info_temp);
        Timber.tag(TAG).e("dump_address_req" + ArrayUtil.bytesToHex(dump_address));

        System.arraycopy(dump_address, 0, dump_address_req, 2, dump_address.length);
        dump_address_req[5] = 0;

        int temp = v_strings[9].indexOf("");
        String dump_size_info_temp = v_strings[9].substring(temp + 2);
        Timber.tag(TAG).e("dump_size_info" + dump_size_info_temp);

        // An odd-length size gains a leading zero so it parses into whole bytes: 400 becomes 0400.
        if (dump_size_info_temp.length() % 2 > 0) {
            dump_size_info_temp = "0" + dump_size_info_temp;
        }
        byte[] mDumpLogSize = ArrayUtil.hexStringToByte(dump_size_info_temp);

        // The receive buffer holds the size plus one chunk byte per 128, the output buffer the
        // size itself: 0400 gives 1032 and 1024.
        flash_content_byte_total_num = (Integer.parseInt(dump_size_info_temp, 16) * 129) / 128;
        flash_content_byte_from_firmware = new byte[flash_content_byte_total_num];
        flash_content_byte = new byte[Integer.parseInt(dump_size_info_temp, 16)];
        Timber.tag(TAG).d("flash_content_byte_total_num:" + flash_content_byte_total_num);

        System.arraycopy(mDumpLogSize, 0, dump_address_req, 6, mDumpLogSize.length);

        try {
            dump_address_req[0] = (byte) 0x89;
            dump_address_req[1] = (byte) 0x01;
            String json = ArrayUtil.bytesToHex(dump_address_req);
            Timber.tag(TAG).e("flash_content_req" + json);
            sendData(dump_address_req);

            function = dump_log;
            flash_content_byte_num = 0;
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Appends 0x8a replies into flash_content_byte_from_firmware; once exactly the expected total
     * has arrived, strips the chunk bytes, appends the result to flash_content_file_path and posts
     * MSG_UPDATE_FLASH_CONTENT_ITEM. Only IOException is caught here; an overrunning reply throws
     * on to onReceive.
     */
    private void updateFlashContent(byte[] data) {

        if (flash_content_file_path == null) {
            return;
        }

        try {
            if (flash_content_byte_num < flash_content_byte_total_num) {
                FileOutputStream outputStream = null;
                System.arraycopy(data, 0, flash_content_byte_from_firmware,
                        flash_content_byte_num, data.length);
                flash_content_byte_num = flash_content_byte_num + data.length;
                Timber.tag(TAG).d("" + flash_content_byte_num);
                if (flash_content_byte_num == flash_content_byte_total_num) {
                    for (int ii = 0, jj = 0; ii < flash_content_byte_from_firmware.length; ii++) {
                        if (ii % 129 > 0) {
                            flash_content_byte[jj] = flash_content_byte_from_firmware[ii];
                            jj++;
                        }
                    }

                    String data_ok_str = ArrayUtil.bytesToHex(flash_content_byte);
                    Timber.tag(TAG).d("flash_content_byte = " + data_ok_str);
                    // Opened in append mode, so successive dumps accumulate in the same file.
                    outputStream = new FileOutputStream(flash_content_file_path, true);
                    outputStream.write(flash_content_byte);
                    outputStream.flush();
                    outputStream.close();
                    Message message = mMsgHandler.obtainMessage(MSG_UPDATE_FLASH_CONTENT_ITEM);
                    message.obj = "get flash content info ready";
                    mMsgHandler.sendMessage(message);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once status is TRANSFER_DONE or REBOOT, which BpHandler sets after progress reaches 100,
     * link changes are neither forwarded nor treated as failure, so a disconnect after a completed
     * transfer does not fail the run. Before that, any disconnect fails it with
     * DISCONNECTED_WITH_DEVICE.
     */
    @Override
    public void onLeConnectStatus(BluetoothDevice gatt, boolean isConnected) {
        Timber.tag(TAG).d("onLeConnectStatus isConnected: " + isConnected
                + ",status: " + status);
        if (!(status == UpgradingStatus.TRANSFER_DONE.ordinal() ||
                status == UpgradingStatus.REBOOT.ordinal())) {
            notifyOtaConnection(gatt, isConnected);
            if (!isConnected) {
                removeTimeout();
                onOtaFailed(OTACode.DISCONNECTED_WITH_DEVICE);
                Timber.tag(TAG).d("onLeConnectStatus CODE: " + OTACode.DISCONNECTED_WITH_DEVICE);
            }
        }
    }

    /**
     * Replaces the MTU that the firmware-info reply may also have set; whichever arrives last is
     * kept.
     */
    @Override
    public void onMtuChanged(int mtu) {
        mMtu = mtu;
    }

    /**
     * Every notification from the link is routed through onReceive.
     */
    @Override
    public boolean onReceived(byte[] data) {
        return onReceive(data);
    }

    /**
     * Link ready for OTA writes; the sequence starts with the version request.
     */
    @Override
    public void onOTAReady() {
        onConnected();
    }

    /**
     * Write completion drives pacing: only a status of 0 while isBegin is set and the device is
     * transferring schedules the next packet; any other completion is just logged.
     */
    @Override
    public void onWritten(int status) {
        if (isBegin && status == 0 && mLeDevice.isTransferring()) {
            Timber.tag(TAG).d("onWritten SUCCESS");
            otaNextDelayed();
        } else {
            Timber.tag(TAG).d("onWritten return false status is " + status);
        }
    }

    /**
     * Dispatches command codes on the HandlerThread created by initConfig, one at a time; codes
     * without a case are ignored, and only CMD_OTA_NEXT has its own try block.
     */
    public class CmdHandler extends Handler {

        CmdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOAD_FILE:
                    loadFile();
                    break;
                case CMD_LOAD_FILE_FOR_NEW_PROFILE:
                    loadFileForNewProfile();
                    break;
                case CMD_LOAD_OTA_CONFIG:

                    loadOtaConfig();
                    break;
                case CMD_START_OTA:
                    Timber.tag(TAG).d("CMD_START_OTA");
                    startOta();
                    break;
                case CMD_START_OTA_CONFIG:
                    startOtaConfig();
                    break;
                case CMD_OTA_NEXT:
                    Timber.tag(TAG).d("handleMessage CMD_OTA_NEXT");
                    try {
                        otaNext();
                    } catch (Exception e) {
                        Timber.tag(TAG).e("handleMessage CMD_OTA_NEXT failed");
                    }
                    break;
                case CMD_OTA_CONFIG_NEXT:

                    otaConfigNext();
                    break;
                // Reached when no reply cancelled the limit armed after a segment's last packet or
                // after the last config packet.
                case CMD_PACKAGE_TRANSFER_TIME_OUT:

                    onOtaFailed(OTACode.ONE_PERCENT_TIMEOUT);
                    Timber.tag(TAG).e("handleMessage ERROR: " + OTACode.ONE_PERCENT_TIMEOUT);
                    break;
                case CMD_SEND_FILE_INFO:
                    sendFileInfo();
                    break;
                case CMD_RESUME_OTA_CHECK_MSG:
                    Timber.tag(TAG).e("CMD_RESUME_OTA_CHECK_MSG");
                    sendBreakPointCheckReq();
                    break;
                case CMD_APPLY_THE_IMAGE_MSG:
                    Timber.tag(TAG).d("CMD_APPLY_THE_IMAGE_MSG");
                    handleApplyTheImage();
                    break;
                case CMD_APPLY_CHANGE:
                    Timber.tag(TAG).d("CMD_APPLY_CHANGE");
                    handleChangeApply();
                    break;
                case CMD_OVERWRITING_CONFIRM:
                    Timber.tag(TAG).d("CMD_OVERWRITING_CONFIRM");
                    handleConfirmOverWriting();
                    break;
                // Reached 10 s after a packet with no further progress: when still connected it
                // queues CMD_OTA_NEXT, which sends whatever packet the indices now point to;
                // otherwise it fails the run.
                case CMD_RESEND_MSG:
                    Timber.tag(TAG).d("resend the msg");
                    boolean connection = mLeDevice.isConnected();
                    if (connection) {
                        sendCmdDelayed(CMD_OTA_NEXT, 0);
                    } else {
                        onOtaFailed(OTACode.DISCONNECTED_WITH_DEVICE);
                        Timber.tag(TAG).d("handleMessage CMD_RESEND_MSG CODE: " +
                                OTACode.DISCONNECTED_WITH_DEVICE);
                    }
                    break;
                case CMD_SEND_HW_INFO:
                    Timber.tag(TAG).d("CMD_SEND_HW_INFO");
                    handleGetCurrentVersion();
                    break;
                // Reached when no reply removed the 6 s limit set by handleApplyTheImage.
                case MSG_TIME_OUT_EAR_BUD_PAIR:
                    onOtaFailed(OTACode.SEND_APPLY_IMAGE_90_TIMEOUT);
                    Timber.tag(TAG).e("handleMessage timeOut: " +
                            OTACode.SEND_APPLY_IMAGE_90_TIMEOUT);
                    break;
                case MSG_CMD_SEND_MTU_DATA_FAILED:
                    Timber.tag(TAG).e("handle message send mtu data failed, ota failed error code 3");
                    onOtaFailed(OTACode.ERROR_CODE_3);
                    break;
                case CMD_READY_FLASH_CONTENT:
                    ReadyFlashContent();
                    break;
                case CMD_GET_BUILD_INFO_ADDRESS:
                    GetBuildInfoAddress();
                    break;
            }
        }
    }

    /**
     * Restarts counting flash dump bytes before a new dump arrives.
     */
    private void ReadyFlashContent() {
        flash_content_byte_num = 0;
    }

    /**
     * Builds a 10-byte read request with the one-byte length 04 at offset 6 and the address parsed
     * from version_address_point_address at offset 2, then sends it; unlike getVersionAddress it
     * leaves function unchanged.
     */
    private void GetBuildInfoAddress() {
        String point_address = version_address_point_address;
        byte[] data_req = new byte[10];

        String flash_length = "04";
        Timber.tag(TAG).e("GetBuildInfoAddress length " + flash_length);
        byte[] length = ArrayUtil.hexStringToByte(flash_length);
        Timber.tag(TAG).d("GetBuildInfoAddress flash_length =" + ArrayUtil.bytesToHex(length));

        System.arraycopy(length, 0, data_req, 6, length.length);

        byte[] mDumpLogRtcAddress = ArrayUtil.hexStringToByte(point_address);
        System.arraycopy(mDumpLogRtcAddress, 0, data_req, 2, mDumpLogRtcAddress.length);

        try {
            data_req[0] = (byte) 0x89;
            data_req[1] = (byte) 0x01;
            sendData(data_req);
        } catch (Exception e) {
            Timber.tag(TAG).e("Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Main-looper handler for progress and status callbacks and for timeouts; most timeouts either
     * fail the run here or are forwarded to CmdHandler.
     */
    private class BpHandler extends Handler {
        BpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress is reported as a truncated int, so 99.9 shows as 99 and keeps status
                // TRANSFER; only exactly 100 marks TRANSFER_DONE and schedules the reboot status
                // one second later.
                case MSG_UPDATE_PROGRESS:
                    float progress = (float) msg.obj;
                    Timber.tag(TAG).d("MSG_UPDATE_PROGRESS progress: " + progress);
                    notifyOTAProgress((int) progress);
                    if (progress == 100) {
                        Timber.tag(TAG).d("MSG_UPDATE_PROGRESS MSG_UPDATE_REBOOT 100");
                        status = UpgradingStatus.TRANSFER_DONE.ordinal();
                        notifyOTAStatus(OTAStatus.STATUS_TRANSFER_DONE);
                        Message message = mMsgHandler.obtainMessage(MSG_UPDATE_REBOOT);
                        mMsgHandler.sendMessageDelayed(message, 1000);
                    } else {
                        status = UpgradingStatus.TRANSFER.ordinal();
                    }
                    break;
                case MSG_GET_DEVICE_STATUS_TIME_OUT:
                    onOtaFailed(OTACode.SEND_GET_UPGRADE_STATUS_TIMEOUT);
                    Timber.tag(TAG).e("handleMessage get upgrade status time out ERROR: " +
                            OTACode.SEND_GET_UPGRADE_STATUS_TIMEOUT);
                    break;
                // Unwraps a timeout: MSG_GET_DEVICE_STATUS_TIME_OUT is handled by this same
                // handler, every other arg2 is a CmdHandler code.
                case MSG_OTA_TIME_OUT:
                    if (msg.arg2 == MSG_GET_DEVICE_STATUS_TIME_OUT) {
                        sendEmptyMessage(msg.arg2);
                    } else {
                        sendCmdDelayed(msg.arg2, 0);
                    }
                    break;
                // Fires 3 s after a file-info write that no firmware-info reply answered.
                case MSG_SEND_INFO_TIME_OUT:
                    Timber.tag(TAG).d("MSG_SEND_INFO_TIME_OUT|MSG_SEND_INFO_TIME_OUT time out");
                    onOtaFailed(OTACode.OTA_UPGRADE_TIMEOUT);

                    break;
                case MSG_UPDATE_RESULT_INFO:
                    Timber.tag(TAG).d("MSG_UPDATE_RESULT_INFO");

                    break;
                case MSG_UPDATE_OTA_DUAL_FILE_INFO:
                    Timber.tag(TAG).d("MSG_UPDATE_OTA_DUAL_FILE_INFO");
                    handleOtaFileShow();
                    break;
                // On an unanswered breakpoint query the code in arg2, CMD_SEND_FILE_INFO, is
                // queued, so the upgrade falls back to sending file info from the start.
                case MSG_RESUME_OTA_TIME_OUT:
                    Timber.tag(TAG).d("MSG_RESUME_OTA_TIME_OUT");
                    sendCmdDelayed(msg.arg2, 0);
                    break;
                case MSG_UPDATE_BT_CONNECTED_ADDRESS:
                    Timber.tag(TAG).d("MSG_UPDATE_BT_CONNECTED_ADDRESS");

                    break;
                case MSG_UPDATE_BT_CONNECTED_NAME:
                    Timber.tag(TAG).d("MSG_UPDATE_BT_CONNECTED_NAME");

                    break;
                // No identity reply within 3 s: the device is recorded as APPLY_STEREO_OLD_VERSION
                // and saved before failing; with that way readyOta starts from a breakpoint query.
                case MSG_GET_FIRMWARE_VERSION_TIME_OUT:
                    Timber.tag(TAG).d("msg get firmware time out");
                    dualApply = APPLY_STEREO_OLD_VERSION;
                    mStoreListener.putPreference("key_ota_upgrade_way", dualApply);
                    onOtaFailed(OTACode.SEND_GET_FIRMWARE_VERSION_8E_TIMEOUT);
                    Timber.tag(TAG).e("handleMessage get fw version time out ERROR: " +
                            OTACode.SEND_GET_FIRMWARE_VERSION_8E_TIMEOUT);
                    break;
                // Sent one second after progress 100; from this status on, onLeConnectStatus
                // ignores link changes.
                case MSG_UPDATE_REBOOT:
                    Timber.tag(TAG).d("MSG_UPDATE_REBOOT");
                    status = UpgradingStatus.REBOOT.ordinal();
                    notifyOTAStatus(OTAStatus.STATUS_REBOOT);
                    break;
                // Appends the dump file path to the ready message, which is then logged.
                case MSG_UPDATE_FLASH_CONTENT_ITEM:
                    String str = msg.obj.toString();
                    str = str + "\nfile path:" + flash_content_file_path;
                    Timber.tag(TAG).d("MSG_UPDATE_FL_ITEM str = " + str);
                    break;
            }
        }
    }
}
