/*
 * Drives a Bluetooth device through a BES connector for the Protocol 5 path and turns gesture
 * settings into TEA features. connect() creates exactly one connector and registers a listener on
 * it. That listener reports connection changes upward through notifyConnectStatus and forwards
 * every received message through notifyOnReceived. The connector field is the only shared state:
 * OTA, feature get/set/notify and the connected check all read it, so they do nothing until
 * connect() has run. When the connector reports Idle, the listener clears the field, which lets
 * the next connect() start over.
 */
package com.quavorio.control.imp.bes5

import android.content.Context

import com.quavorio.bluetooth.imp.connect.BesDeviceConnector
import com.quavorio.hid.ConnectStatus
import com.quavorio.common.bes.protocol5.Protocol5Codec
import com.quavorio.control.UpgradeInfo
import com.quavorio.control.cst.ConnectType
import com.quavorio.control.imp.AbstractControl
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode
import com.quavorio.tea.Adapter
import com.quavorio.tea.TeaFeature
import com.galrifen.jbl.protocol5.TeaCodec
import com.galrifen.jbl.protocol5.FeatureIds
import com.galrifen.jbl.protocol5.features.gesture.Button1DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button1LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button1ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Button2DoublePress
import com.galrifen.jbl.protocol5.features.gesture.Button2LongPress
import com.galrifen.jbl.protocol5.features.gesture.Button2ShortPress
import com.galrifen.jbl.protocol5.features.gesture.Dial1
import com.galrifen.jbl.protocol5.features.gesture.Dial2
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.LeftDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.LeftSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.LeftTap
import com.galrifen.jbl.protocol5.features.gesture.LeftTapHold
import com.galrifen.jbl.protocol5.features.gesture.LeftTripleTap
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTap
import com.galrifen.jbl.protocol5.features.gesture.RightDoubleTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeBackward
import com.galrifen.jbl.protocol5.features.gesture.RightSwipeForward
import com.galrifen.jbl.protocol5.features.gesture.RightTap
import com.galrifen.jbl.protocol5.features.gesture.RightTapHold
import com.galrifen.jbl.protocol5.features.gesture.RightTripleTap

import java.io.ByteArrayOutputStream

import kotlinx.io.asSink
import kotlinx.io.buffered

import timber.log.Timber

/**
 * Implements the connection, OTA and feature-transfer parts of AbstractControl on top of one
 * BesDeviceConnector, and gives subclasses helpers to send TEA features and encode gestures.
 */
abstract class HarmanProtocol5BaseControl : AbstractControl() {

    companion object {
        const val SECONDS_IN_MINUTE = 60
    }

    /**
     * A getter rather than a stored value, because a Timber tag only applies to the next log call,
     * so the tag has to be set again on each access.
     */
    private val logger get() = Timber.tag("HarmanProtocol5BaseControl")
    /**
     * Set by connect() and set back to null when the connector reports Idle. Later connect() calls
     * return early while it stays set.
     */
    private var deviceConnector: BesDeviceConnector? = null

    /**
     * Only Connected and Idle lead to action; any other status is only logged. On Connected, the
     * shared Protocol5Codec state is cleared before upper layers are notified, so anything they
     * send in reaction to the notice comes after the clear.
     */
    private val connectionListener = object : BesDeviceConnector.ConnectionListener {
        override fun onStatusChanged(status: ConnectStatus) {
            logger.d("onStatusChanged: status=%s", status)
            if (status == ConnectStatus.Connected) {
                Protocol5Codec.clear()
                notifyConnectStatus(true)
            } else if (status == ConnectStatus.Idle) {
                // The listener removes itself from the connector before the field is cleared, so a
                // connector that has gone idle reports nothing further to this control. Clearing
                // the field is what lets connect() run again.
                deviceConnector?.unregisterConnectionListener(this)
                deviceConnector = null
                notifyConnectStatus(false)
            }
        }

        // Forwards each message unchanged and unfiltered, so OTA progress and feature replies
        // reach listeners by the same route.
        override fun onDataReceived(message: BaseMessage) {
            logger.d("onDataReceived: %s", message)
            notifyOnReceived(message)
        }
    }

    /**
     * False whenever no connector exists, so it is also false after Idle has cleared the field.
     */
    private val isConnected: Boolean
        get() = deviceConnector?.connectStatus == ConnectStatus.Connected

    /**
     * Only context and mac reach the connector; type, deviceName and pid are just logged. The
     * listener is registered before connect() is called, so a status change raised during
     * connect() still reaches it.
     */
    override fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String) {
        logger.d("connect: mac=%s, name=%s, pid=%s", mac, deviceName, pid)
        // A second call while a connector exists, whether it is connecting, connected or
        // disconnecting, is dropped rather than queued. The call only goes through again after the
        // listener has seen Idle.
        if (deviceConnector != null) {
            logger.d("connect: not idle now")
            return
        }
        deviceConnector = BesDeviceConnector(context, mac).apply {
            registerConnectionListener(connectionListener)
            connect()
        }
    }

    /**
     * Does nothing when no connector exists. The field stays set until the listener later sees
     * Idle.
     */
    override fun disconnect() {
        deviceConnector?.disconnect()
    }

    /**
     * The null check makes a missing connector count as not upgrading.
     */
    override fun isUpgrading(): Boolean = deviceConnector?.isOtaGoing == true

    /**
     * Checks run in this order: an empty path throws even when the device is disconnected, then a
     * disconnected device returns silently, then an upgrade already running returns silently. A
     * refused start becomes a failure message for listeners. A start that is accepted sends no
     * message from here.
     */
    override fun startOta(upgradeInfo: UpgradeInfo) {
        logger.d("startOta: upgradeInfo=%s", upgradeInfo)
        if (upgradeInfo.filePath.isEmpty()) {
            throw IllegalStateException("File's path is empty")
        }

        if (!isConnected) {
            logger.d("startOta: device is not connected")
            return
        }
        // Copies the mutable field into a local value, so the calls below use one non-null
        // connector even if the field changes during the method.
        val deviceConnector = deviceConnector ?: return

        if (deviceConnector.isOtaGoing) {
            logger.d("startOta: it's upgrading")
            return
        }

        // If the connector rejects the start, a BaseMessage is built and passed through
        // notifyOnReceived, so listeners see the failure the same way they see device messages. In
        // that message, statusCode is STATUS_SUCCESS while msgContent carries
        // OTAStatus.STATUS_FAILED.
        val result = deviceConnector.startOta(upgradeInfo.filePath, upgradeInfo.onlineVersion)
        if (!result) {
            notifyOnReceived(BaseMessage().apply {
                statusCode = StatusCode.STATUS_SUCCESS
                messageId = MessageID.OTA_STATUS
                msgContent = OTAStatus.STATUS_FAILED
            })
        }

        logger.d("startOta: end")
    }

    /**
     * Does nothing when no connector exists or no upgrade is running. The return inside let exits
     * stopOTA itself, not just the lambda.
     */
    override fun stopOTA() {
        logger.d("stopOTA")
        deviceConnector?.let {
            if (!it.isOtaGoing) {
                logger.d("startOta: it's not upgrading")
                return
            }
            logger.d("stopOTA: isOtaGoing")
            // Reads the field again instead of using it, so stopOta() is skipped if the field has
            // been cleared in the meantime.
            deviceConnector?.stopOta()
        }
    }

    override fun testUI(testString: String) {

    }

    /**
     * Returns exactly the value of isConnected and logs an error when it is false. Callers can use
     * it as a guard before sending features.
     */
    fun checkStatus(): Boolean {
        if (!isConnected) {
            logger.e("isConnected false or mac is null, isConnected=%s", isConnected)
            return false
        }
        return true
    }

    /**
     * Forwards the requested feature ids as a list, and the log shows them in hex. There is no
     * connected check, only a null check on the connector. Because the vararg comes first,
     * accessoryDevice can only be set by name, for example getFeatures(a, b, accessoryDevice =
     * true).
     */
    fun getFeatures(vararg features: Short, accessoryDevice: Boolean = false) {
        logger.d("getFeatures: features=%s", features.map { it.toHexString() })
        deviceConnector?.getFeatures(features.toList(), accessoryDevice)
    }

    /**
     * Sends already-encoded TEA features, such as the ones toTeaFeature() returns. Like
     * getFeatures, it does nothing silently when no connector exists, and accessoryDevice must be
     * passed by name.
     */
    fun setFeatures(vararg features: TeaFeature, accessoryDevice: Boolean = false) {
        logger.d("setFeatures: features=%s", features.contentToString())
        deviceConnector?.setFeatures(features.toList(), accessoryDevice)
    }

    /**
     * Works the same way as setFeatures, but hands the list to the connector's notifyFeatures. The
     * same null and named-argument rules apply.
     */
    fun notifyFeatures(vararg features: TeaFeature, accessoryDevice: Boolean = false) {
        logger.d("notifyFeatures: features=%s", features.contentToString())
        deviceConnector?.notifyFeatures(features.toList(), accessoryDevice)
    }

    /**
     * Encodes the gesture's action as the TEA feature that matches its gesture id.
     */
    protected fun GestureInfo.toTeaFeature(): TeaFeature {
        val gestureInfo = this
        // Keeps only the low 8 bits of actionId before converting, so the value wraps into a
        // signed byte. For example, actionId 0x1A5 becomes 0xA5, which is the byte -91.
        val actionValue = (gestureInfo.actionId and 0xFF).toByte()
        // Keeps only the low 16 bits of gestureId as a Short before matching against the
        // FeatureIds constants. For example, 0x1F001 becomes 0xF001, which is the short -4095, so
        // it would match the constant 0xF001.
        return when (val gestureId = (gestureInfo.gestureId and 0xFFFF).toShort()) {
            // Every branch follows the same steps. It builds the gesture feature from the action
            // byte and takes the wire id from TeaCodec.featureIdForAdapters by the feature's
            // class; the !! throws if that class has no entry. It then has the registered adapter
            // write the feature through a buffered kotlinx-io sink over a ByteArrayOutputStream,
            // and uses that stream's bytes as the payload.
            FeatureIds.LEFT_SWIPE_FORWARD -> {
                val feature = LeftSwipeForward(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        // The adapter writes into a buffered kotlinx-io Sink that wraps the
                        // stream. toByteArray() reads the ByteArrayOutputStream itself, not the
                        // sink.
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftSwipeForward::class] as Adapter<LeftSwipeForward>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // Same steps as the branch above, with LeftSwipeBackward as the feature class and
            // adapter key.
            FeatureIds.LEFT_SWIPE_BACKWARD -> {
                val feature = LeftSwipeBackward(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftSwipeBackward::class] as Adapter<LeftSwipeBackward>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The right-side swipe branches mirror the left ones. The id sent on the wire comes
            // from the codec map, not from the matched gestureId.
            FeatureIds.RIGHT_SWIPE_FORWARD -> {
                val feature = RightSwipeForward(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightSwipeForward::class] as Adapter<RightSwipeForward>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_SWIPE_BACKWARD -> {
                val feature = RightSwipeBackward(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightSwipeBackward::class] as Adapter<RightSwipeBackward>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The tap branches use the same one-byte action value and differ only in the feature
            // class used for the id lookup and the adapter lookup.
            FeatureIds.LEFT_TAP -> {
                val feature = LeftTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftTap::class] as Adapter<LeftTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.LEFT_DOUBLE_TAP -> {
                val feature = LeftDoubleTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftDoubleTap::class] as Adapter<LeftDoubleTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The cast to Adapter<LeftTripleTap> is unchecked because generic types are erased at
            // runtime. The map key and the cast type must name the same class.
            FeatureIds.LEFT_TRIPLE_TAP -> {
                val feature = LeftTripleTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftTripleTap::class] as Adapter<LeftTripleTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_TAP -> {
                val feature = RightTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightTap::class] as Adapter<RightTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_DOUBLE_TAP -> {
                val feature = RightDoubleTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightDoubleTap::class] as Adapter<RightDoubleTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_TRIPLE_TAP -> {
                val feature = RightTripleTap(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightTripleTap::class] as Adapter<RightTripleTap>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The hold gestures are encoded exactly like taps, with a single action byte.
            FeatureIds.LEFT_TAP_HOLD -> {
                val feature = LeftTapHold(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftTapHold::class] as Adapter<LeftTapHold>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The double-tap-hold branches use the same steps as the plain hold branches.
            FeatureIds.LEFT_DOUBLE_TAP_HOLD -> {
                val feature = LeftDoubleTapHold(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[LeftDoubleTapHold::class] as Adapter<LeftDoubleTapHold>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_TAP_HOLD -> {
                val feature = RightTapHold(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightTapHold::class] as Adapter<RightTapHold>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.RIGHT_DOUBLE_TAP_HOLD -> {
                val feature = RightDoubleTapHold(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[RightDoubleTapHold::class] as Adapter<RightDoubleTapHold>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // Dial gestures also take only the masked action byte, so an action value above 0xFF
            // loses its high bits here too.
            FeatureIds.DIAL_1 -> {
                val feature = Dial1(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Dial1::class] as Adapter<Dial1>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // Same as DIAL_1, with Dial2 as the class for both the id lookup and the adapter
            // lookup.
            FeatureIds.DIAL_2 -> {
                val feature = Dial2(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Dial2::class] as Adapter<Dial2>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The button gestures reuse the same encoding. Each press type has its own feature
            // class and therefore its own wire id.
            FeatureIds.BUTTON_1_SHORT_PRESS -> {
                val feature = Button1ShortPress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button1ShortPress::class] as Adapter<Button1ShortPress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.BUTTON_1_LONG_PRESS -> {
                val feature = Button1LongPress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button1LongPress::class] as Adapter<Button1LongPress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The class in the adapter lookup must match the constructed feature. Otherwise the
            // unchecked cast would hand this feature to an adapter of a different type.
            FeatureIds.BUTTON_1_DOUBLE_PRESS -> {
                val feature = Button1DoublePress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button1DoublePress::class] as Adapter<Button1DoublePress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // The second button's branches repeat the first button's steps with the Button2
            // classes.
            FeatureIds.BUTTON_2_SHORT_PRESS -> {
                val feature = Button2ShortPress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button2ShortPress::class] as Adapter<Button2ShortPress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            FeatureIds.BUTTON_2_LONG_PRESS -> {
                val feature = Button2LongPress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button2LongPress::class] as Adapter<Button2LongPress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }
            // Last matched gesture. Every branch returns a TeaFeature, so the when expression is
            // the function's result.
            FeatureIds.BUTTON_2_DOUBLE_PRESS -> {
                val feature = Button2DoublePress(actionValue)
                TeaFeature(
                    TeaCodec.featureIdForAdapters[feature::class]!!,
                    ByteArrayOutputStream().use {
                        it.asSink().buffered()
                            .let { sink ->
                                (TeaCodec.adaptersForKClass[Button2DoublePress::class] as Adapter<Button2DoublePress>).toBytes(
                                    sink,
                                    feature
                                )
                            }
                        it.toByteArray()
                    }
                )
            }


            else -> {
                // An id that matches no branch throws instead of returning a default. The message
                // shows the original gestureId without the 16-bit mask, so 0x1F001 is reported in
                // full even though the match used 0xF001.
                throw IllegalStateException(String.format("Unknown gesture id(%s)", gestureInfo.gestureId.toHexString()))
            }
        }
    }
}
