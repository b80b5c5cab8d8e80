/*
 * Does the same job for a product with two dials and two buttons, matching on Protocol5 gesture
 * codes and action ids instead of raw numbers. It picks a control image, builds gesture types for
 * the dials and for four button gestures, and maps action ids to dial and button string resources.
 * Every lookup takes the first entry of GestureStatusInfo.gestureList whose gestureId matches a
 * Protocol5.Gesture code, so later duplicates are ignored and absent gestures give
 * GestureType.None or null. Each button has a short-press gesture and a press-and-hold gesture.
 * These are read as a pair for texts and all four at once for types. No state is kept besides the
 * logger.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo.Protocol5
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.utils.GestureResId
import com.galrifen.jbl.core.ui.utils.ProductResources
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialGestureTypes
import com.galrifen.jbl.feature.gesture.model.GestureTexts
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.Tab2Dial2Button
import timber.log.Timber

object Quantum950GestureHelper {

    private const val TAG = "Quantum950GestureHelper"
    private val logger get() = Timber.tag(TAG)

    fun getImageByDial(
        productName: String,
        mid: Int?,
        currentDial: Tab2Dial2Button,
    ): Int {
        logger.d("getImageByDial: productName=%s, mid=%s, currentDial=%s", productName, mid, currentDial)
        // Throws if the product has no resources. A null mid then uses the first image entry, and
        // first() throws on an empty map.
        val productResources: ProductResources = UiConfig.getProductResources(productName)!!
        val gestureCtlImgResId: GestureResId = if (mid == null) {
            // 默认选择第一个
            productResources.gestureCtlImgResMap.values.first()
        } else {
            // Unlike the null-mid case, an unknown mid falls back to the entry under key 0, and
            // the !! throws NullPointerException if there is none. For example, keys {0: a, 3: b}
            // with mid 9 give a, while keys {1, 3} with mid 9 throw.
            productResources.gestureCtlImgResMap[mid] ?: productResources.gestureCtlImgResMap[0]!!
        }
        // Each of the four controls reads its own image field: left, right, third or fourth.
        return when (currentDial) {
            Tab2Dial2Button.Dial1 -> gestureCtlImgResId.leftGestureCtlImgResId
            Tab2Dial2Button.Dial2 -> gestureCtlImgResId.rightGestureCtlImgResId
            Tab2Dial2Button.Button1 -> gestureCtlImgResId.thirdGestureCtlImgResId
            Tab2Dial2Button.Button2 -> gestureCtlImgResId.fourthGestureCtlImgResId
        }
    }

    /**
     * Dial GestureType
     */
    fun getDialGestureTypes(gestureStatusInfo: GestureStatusInfo): DialGestureTypes {
        val gestures = gestureStatusInfo.gestureList
        val dial1 = gestures.firstOrNull { it.gestureId == Protocol5.Gesture.Dial1.code }?.actionId
        val dial2 = gestures.firstOrNull { it.gestureId == Protocol5.Gesture.Dial2.code }?.actionId
        // Only found action ids are converted; anything left null becomes GestureType.None in the
        // result.
        val dial1GestureType = dial1?.let { dial1.actionIdToGestureType() }
        val dial2GestureType = dial2?.let { dial2.actionIdToGestureType() }
        return DialGestureTypes(dial1GestureType ?: GestureType.None, dial2GestureType ?: GestureType.None)
    }

    fun getButtonGestureTypes(gestureStatusInfo: GestureStatusInfo): Map<Protocol5.Gesture, GestureType> {
        val gestures = gestureStatusInfo.gestureList
        // associateWith keys the map by these four gestures in this order. Every key is present
        // even when the device reported none of them, with a missing gesture mapped to
        // GestureType.None rather than omitted.
        return listOf(
            Protocol5.Gesture.Button1ShortPress,
            Protocol5.Gesture.Button1PressHold,
            Protocol5.Gesture.Button2ShortPress,
            Protocol5.Gesture.Button2PressHold,
        ).associateWith { gesture ->
            val actionId = gestures.firstOrNull { it.gestureId == gesture.code}?.actionId
            actionId?.let { actionId.actionIdToGestureType() } ?: GestureType.None
        }
    }

    fun getDialTexts(dial1: Boolean, gestureStatusInfo: GestureStatusInfo): GestureTexts.DialTexts? {
        val gesture = if (dial1) Protocol5.Gesture.Dial1 else Protocol5.Gesture.Dial2
        val gestureInfo = gestureStatusInfo.gestureList.firstOrNull {
            it.gestureId == gesture.code
        }
        // Null when the dial gesture is missing or its action is neither GameChatBalance nor
        // Volume.
        return getDialTypeTextsByActionId(gestureInfo?.actionId)
    }

    /**
     * button1 chooses between Button1's and Button2's short-press and press-hold gestures. The
     * result holds the short-press string first and the press-hold string second, each null when
     * its gesture is missing or its action is unmapped.
     */
    fun getButtonTexts(button1: Boolean, gestureStatusInfo: GestureStatusInfo): GestureTexts.TwoButtonTypeTexts {
        val gestures = gestureStatusInfo.gestureList
        val shortButton = if (button1) Protocol5.Gesture.Button1ShortPress else Protocol5.Gesture.Button2ShortPress
        val gestureShort = gestures.firstOrNull { it.gestureId == shortButton.code }
        val longButton = if (button1) Protocol5.Gesture.Button1PressHold else Protocol5.Gesture.Button2PressHold
        val gestureLong = gestures.firstOrNull { it.gestureId == longButton.code }

        return GestureTexts.TwoButtonTypeTexts(
            getButtonTypeResIdByActionId(gestureShort?.actionId),
            getButtonTypeResIdByActionId(gestureLong?.actionId),
        )
    }

    /**
     * Each known action yields three string resources for DialTexts; any other id, or null, yields
     * null.
     */
    private fun getDialTypeTextsByActionId(actionId: Int?): GestureTexts.DialTexts? {
        return when (actionId) {
            Protocol5.Action.GameChatBalance.id -> {
                GestureTexts.DialTexts(
                    R.string.game_chat_balance_3,
                    R.string.game_vol_1_level,
                    R.string.chat_vol_1_level
                )
            }
            Protocol5.Action.Volume.id -> {
                GestureTexts.DialTexts(
                    R.string.volume_control,
                    R.string.vol_1_level,
                    R.string.vol_1_level_2
                )
            }
            else -> null
        }
    }

    /**
     * Five Protocol5 actions map to one string resource each. Every other id, including null,
     * gives null, which getButtonTexts passes straight into TwoButtonTypeTexts.
     */
    private fun getButtonTypeResIdByActionId(actionId: Int?): Int? {
        return when (actionId) {
            Protocol5.Action.ANC_OFF.id -> R.string.anc_on_off
            Protocol5.Action.TalkThru_OFF.id -> R.string.talkthru_on_off
            Protocol5.Action.SpatialSound_HeadTracker_OFF.id -> R.string.spatial_sound_control
            Protocol5.Action.Recenter.id -> R.string.recenter
            Protocol5.Action.ANC_AmbientAware_OFF.id -> R.string.anc_aa_off
            else -> null
        }
    }

}
