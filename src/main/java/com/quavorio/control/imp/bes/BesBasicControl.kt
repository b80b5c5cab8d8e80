/*
 * Drives a device over an SPP link: connect creates one SppDeviceConnector and registers
 * connectionListener on it, and every other request turns its arguments into a command or a
 * feature get or set and hands it to that connector. Replies and status changes come back through
 * connectionListener, which forwards messages with notifyOnReceived and link state with
 * notifyConnectStatus. The sppDeviceConnector field is the shared state: connect sets it and only
 * the listener's Idle branch clears it, so any request made while it is null is dropped without
 * error. Subclasses choose which features to query and reuse the helpers here.
 */
package com.quavorio.control.imp.bes

import android.content.Context
import com.quavorio.bluetooth.constantsimp.GestureActionType
import com.quavorio.bluetooth.constantsimp.GestureType
import com.quavorio.hid.ConnectStatus
import com.quavorio.bluetooth.imp.connect.SppDeviceConnector
import com.quavorio.bluetooth.reqimp.CmdGen
import com.quavorio.common.bes.protocol5.Protocol5Codec
import com.quavorio.common.commands.EQCmd
import com.quavorio.control.UpgradeInfo
import com.quavorio.control.cst.ConnectType
import com.quavorio.control.imp.AbstractControl
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GestureInfo
import timber.log.Timber

/**
 * The opt-in covers the toHexString calls, which the standard library marks experimental.
 */
@OptIn(ExperimentalStdlibApi::class)
internal abstract class BesBasicControl : AbstractControl() {

    companion object {
        private const val TAG = "BesBasicControl"

        /**
         * Service UUID passed with the MAC address to SppDeviceConnector.connect on each
         * connection attempt.
         */
        private const val CHANNEL_UUID = "0CF12D31-FAC3-4553-BD80-D6832E7B3850"
    }

    /**
     * A getter rather than a stored value, so each log call re-applies the tag; Timber's tag
     * applies only to the next log call.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Non-null from the start of connect until the listener receives Idle; it serves as the busy
     * flag for connect and as the target of every write.
     */
    protected var sppDeviceConnector: SppDeviceConnector? = null

    override fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String) {
        logger.d("connect: mac=%s, name=%s, pid=%s", mac, deviceName, pid)

        // A second connect while a connector exists, whether connecting or connected, returns
        // without any status callback; reconnecting needs an Idle first.
        if (sppDeviceConnector != null) {
            logger.d("connect: not idle now")
            return
        }

        val connector = SppDeviceConnector(context)
        // Registering before connect starts lets the listener see status changes raised by the
        // attempt itself.
        connector.registerConnectionListener(connectionListener)
        connector.connect(mac, CHANNEL_UUID)

        this.sppDeviceConnector = connector
    }

    /**
     * Only asks the connector to disconnect; the field is cleared later, when the listener
     * receives Idle.
     */
    override fun disconnect() {
        sppDeviceConnector?.disconnect()
    }

    /**
     * The CRC is sent as the hex text from Short.toHexString, four lowercase digits in two's
     * complement, so 0x1A2B becomes "1a2b" and -1 becomes "ffff".
     */
    override fun reportSyncAppStatus(crc: Short) {
        logger.d("syncCrcWithDevice: $crc")
        sppDeviceConnector?.write(
            commands = CmdGen.generateSyncAppStatusCmd(crc.toHexString())
        )
    }

    /**
     * This control never runs OTA, so it always reports not upgrading and both OTA entry points
     * throw.
     */
    override fun isUpgrading(): Boolean {
        return false
    }

    override fun startOta(upgradeInfo: UpgradeInfo) {
        throw UnsupportedOperationException("OTA is not supported")
    }

    override fun stopOTA() {
        throw UnsupportedOperationException("OTA is not supported")
    }

    /**
     * Maps a raw gesture id to GestureType; 49 and 50 give the same types as 5 and 6, and any id
     * not listed, such as 9, falls back to LEFT_SWIPE_FORWARD.
     */
    private fun getGestureType(type: Int): GestureType {
        return when (type) {
            0 -> GestureType.LEFT_WHOLE_TOUCH
            1 -> GestureType.LEFT_TAP
            2 -> GestureType.RIGHT_TAP
            3 -> GestureType.LEFT_DOUBLE_TAP
            4 -> GestureType.RIGHT_DOUBLE_TAP
            5 -> GestureType.LEFT_TAP_AND_HOLD
            6 -> GestureType.RIGHT_TAP_AND_HOLD
            7 -> GestureType.LEFT_TRIPLE_TAP
            8 -> GestureType.RIGHT_TRIPLE_TAP
            17 -> GestureType.LEFT_SWIPE_FORWARD
            18 -> GestureType.RIGHT_SWIPE_FORWARD
            19 -> GestureType.LEFT_SWIPE_BACKWARD
            20 -> GestureType.RIGHT_SWIPE_BACKWARD
            49 -> GestureType.LEFT_TAP_AND_HOLD
            50 -> GestureType.RIGHT_TAP_AND_HOLD
            55 -> GestureType.GAME_CHAT_BALANCE_DIAL
            56 -> GestureType.VOLUME_DIAL
            57 -> GestureType.MIC_BUTTON_SHORT_PRESS
            64 -> GestureType.MIC_BUTTON_LONG_PRESS
            253 -> GestureType.LEFT_ALL
            254 -> GestureType.RIGHT_ALL
            255 -> GestureType.ALL
            else -> GestureType.LEFT_SWIPE_FORWARD
        }
    }

    /**
     * Maps a raw action id to GestureActionType; ids outside 0 to 13 and 160 to 172, such as 14,
     * fall back to DEFAULT.
     */
    private fun getActionType(type: Int): GestureActionType {
        return when (type) {
            0 -> GestureActionType.DEFAULT
            1 -> GestureActionType.VOLUME_UP
            2 -> GestureActionType.VOLUME_DOWN
            3 -> GestureActionType.AMBIENT_AWARE
            4 -> GestureActionType.TALK_THRU
            5 -> GestureActionType.NEXT_TRACK
            6 -> GestureActionType.PREVIOUS_TRACK
            7 -> GestureActionType.ANC
            8 -> GestureActionType.PLAY_PAUSE
            9 -> GestureActionType.ANC_AMBIENT_AWARE
            10 -> GestureActionType.PLAY_PAUSE_DISMISS_VA
            11 -> GestureActionType.ANC_AMBIENT
            12 -> GestureActionType.ANC_OFF
            13 -> GestureActionType.AMBIENT_AWARE_OFF
            160 -> GestureActionType.CANCEL_DEFAULT_ASSISTANT
            161 -> GestureActionType.TALK_TO_DEFAULT_ASSISTANT
            162 -> GestureActionType.CANCEL_GOOGLE_ASSISTANT
            163 -> GestureActionType.GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT
            164 -> GestureActionType.TALK_TO_GOOGLE_ASSISTANT
            165 -> GestureActionType.CANCEL_AMAZON_ALEXA
            166 -> GestureActionType.TALK_TO_AMAZON_ALEXA
            167 -> GestureActionType.CANCEL_TENCENT_XIAOWEI
            168 -> GestureActionType.TALK_TO_TENCENT_XIAOWEI
            169 -> GestureActionType.GAME_CHAT_BALANCE_CONTROL
            170 -> GestureActionType.VOLUME_CONTROL
            171 -> GestureActionType.MIC_MUTE_CONTROL
            172 -> GestureActionType.LED_STATUS_CONTROL
            else -> GestureActionType.DEFAULT
        }
    }

    fun getFeatures(vararg features: DeviceInfoFeature) {
        sppDeviceConnector?.getFeatures(features.toList())
    }

    /**
     * The pairs become a map, so if the same feature is passed twice only the last value is sent.
     */
    fun setFeatures(vararg features: Pair<DeviceInfoFeature, Any>) {
        sppDeviceConnector?.setFeatures(features.toMap())
    }

    fun getEqualizer(categoryId: Int) {
        sppDeviceConnector?.write(
            commands = EQCmd.getCommands(categoryId)
        )
    }

    fun setEqualizer(eqSettings: EQSettings2, isQMultiply10: Boolean = false) {
        sppDeviceConnector?.write(
            commands = EQCmd.setCommands(eqSettings, isQMultiply10)
        )
    }

    override fun setFactoryReset() {
        logger.d("setFactoryReset")

        sppDeviceConnector?.write(
            commands = CmdGen.generateSetFactoryReset()
        )
    }

    /**
     * getGestureType(255) yields GestureType.ALL, and CmdGen receives that enum's ordinal rather
     * than the raw 255.
     */
    override fun getGestureStatus(type: Int) {
        logger.d("getGestureStatus")

        // Always queries every gesture, whatever type is passed
        sppDeviceConnector?.write(
            commands = CmdGen.generateGetGestureInBach77(getGestureType(255).ordinal)
        )
    }

    /**
     * Each GestureInfo becomes a GestureType and GestureActionType pair through the two tables
     * above; for example, gestureId 3 with actionId 8 becomes LEFT_DOUBLE_TAP to PLAY_PAUSE, and
     * the whole list goes out as one command.
     */
    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        val gestureList = list.map {
            getGestureType(it.gestureId) to getActionType(it.actionId)
        }

        logger.d("setGestureStatus: gestures=%s", gestureList)

        val cmd = CmdGen.generateSetGestureInBach77(gestureList)

        // The bytes are logged before the write, so they appear even when no connector exists and
        // nothing is sent.
        logger.d("setGestureStatus: bytes=%s", cmd.toHexString())

        sppDeviceConnector?.write(
            commands = cmd
        )
    }

    override fun getSeriesNumber() {
        logger.d("getSeriesNumber")

        sppDeviceConnector?.write(
            commands = CmdGen.generateGetSeriesNumberCmd()
        )
    }

    override fun shutdown() {
        logger.d("shutdown")

        sppDeviceConnector?.write(
            commands = CmdGen.generateSetShutDownCmd()
        )
    }

    /**
     * Created once per control and reused by each new connector; its Idle branch is the only place
     * the connector field is cleared.
     */
    private val connectionListener = object : SppDeviceConnector.ConnectionListener {

        override fun onStatusChanged(status: ConnectStatus) {
            logger.d("onStatusChanged: status=%s", status)
            when (status) {
                ConnectStatus.Connected -> {
                    // Protocol5Codec is cleared on every new connection before callers are told
                    // the link is up.
                    Protocol5Codec.clear()
                    notifyConnectStatus(true)
                }

                // The listener is detached and the field is nulled before notifying, so a callback
                // that calls connect again finds the control free.
                ConnectStatus.Idle -> {
                    sppDeviceConnector?.unregisterConnectionListener(this)
                    sppDeviceConnector = null
                    notifyConnectStatus(false)
                }

                else -> {
                }
            }
        }

        // Every message is forwarded unchanged; no filtering happens here.
        override fun onDataReceived(message: BaseMessage) {
            logger.d("onDataReceived: %s", message)
            notifyOnReceived(message)
        }
    }
}
