/*
 * Does the same three jobs as the Quantum360 helper: dial image, per-dial GestureType and dial
 * texts. Here, though, dials and actions are identified through GestureInfo.Protocol5 Gesture
 * codes and Action ids rather than literals. Actions are decoded with actionIdToGestureType, and
 * each lookup is logged at debug level through Timber.
 */
package com.galrifen.jbl.feature.gesture.helper

import androidx.annotation.DrawableRes
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.utils.GestureResId
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialGestureTypes
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureTexts
import com.galrifen.jbl.feature.gesture.model.GestureType

import timber.log.Timber

object Quantum650GestureHelper {
    /**
     * A getter, so every access calls Timber.tag again, and the tag applies to the next log call.
     */
    private val logger: Timber.Tree get() = Timber.tag("Quantum650GestureHelper")
    @DrawableRes
    fun getImageByDial(productName: String, mid: Int?, currentDial: DialType): Int {
        val productResources = UiConfig.getProductResources(productName)
        // Throws when the product name has no UiConfig resources.
        productResources!!

        val gestureResId: GestureResId?
        if (mid == null) {
            // first() throws on an empty map. An unknown mid falls back to key 0, and the !!
            // throws if that entry is missing too.
            gestureResId = productResources.gestureCtlImgResMap.values.first()
        } else {
            gestureResId = productResources.gestureCtlImgResMap[mid]
                ?: productResources.gestureCtlImgResMap[0] // 0 indicates default
        }
        gestureResId!!

        return when (currentDial) {
            DialType.Dial1 ->
                gestureResId.leftGestureCtlImgResId
            DialType.Dial2 ->
                gestureResId.rightGestureCtlImgResId
        }
    }

    /**
     * @return The gesture type of dial1 and dial2 respectively.
     */
    fun getDialGestureTypes(
        gestureStatusInfo: GestureStatusInfo
    ): DialGestureTypes {
        val gestureList = gestureStatusInfo.gestureList

        val dial1Gesture = gestureList.firstOrNull {
            it.gestureId == GestureInfo.Protocol5.Gesture.Dial1.code
        }
        val dial2Gesture = gestureList.firstOrNull {
            it.gestureId == GestureInfo.Protocol5.Gesture.Dial2.code
        }


        // Uses the full Protocol5 table. For example, a MicOnOff action gives MicControl, while a
        // dial with no entry stays null here and becomes None below.
        val dial1GestureType = dial1Gesture?.actionId?.actionIdToGestureType()
        val dial2GestureType = dial2Gesture?.actionId?.actionIdToGestureType()
        // Logs the matched entries and the types before any default is applied, so a null in the
        // log means the dial had no entry.
        logger.d(
            "getDialGestureTypes: gestureStatusInfo=%s, dial1=%s, dial2=%s, dial1.action=%s, dial2.action=%s",
            gestureStatusInfo, dial1Gesture, dial2Gesture, dial1GestureType, dial2GestureType
        )

        return DialGestureTypes(
            dial1 = dial1GestureType ?: GestureType.None,
            dial2 = dial2GestureType ?: GestureType.None
        )
    }

    /**
     * The parameter order is the reverse of Quantum360GestureHelper.getGestureShowText: status
     * first, then dial.
     */
    fun getGestureShowText(
        gestureStatusInfo: GestureStatusInfo,
        currentDial: DialType,
    ): GestureTexts.DialTexts? {
        // An exhaustive when with no else branch, so adding a DialType value makes this stop
        // compiling until the new value is mapped.
        val currentGesture = when(currentDial) {
            DialType.Dial1 -> GestureInfo.Protocol5.Gesture.Dial1
            DialType.Dial2 -> GestureInfo.Protocol5.Gesture.Dial2
        }
        val currentGestureInfo = gestureStatusInfo.gestureList.firstOrNull {
            it.gestureId == currentGesture.code
        }
        logger.d(
            "getGestureShowText: currentDial=%s, currentGestureInfo=%s, gestureStatusInfo=%s",
            currentDial, currentGestureInfo, gestureStatusInfo
        )
        // Only the Volume and GameChatBalance actions produce texts. Any other action, or a dial
        // missing from the list, gives null.
        return when (currentGestureInfo?.actionId) {
            GestureInfo.Protocol5.Action.GameChatBalance.id -> GestureTexts.DialTexts(
                R.string.game_chat_balance_3,
                R.string.game_vol_1_level,
                R.string.chat_vol_1_level,
            )
            GestureInfo.Protocol5.Action.Volume.id -> GestureTexts.DialTexts(
                R.string.volume_control,
                R.string.vol_1_level,
                R.string.vol_1_level_2,
            )
            else -> null
        }
    }

}
