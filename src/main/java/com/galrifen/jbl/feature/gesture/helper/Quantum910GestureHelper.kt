/*
 * Turns a device's gesture status list into display data for a product with two dials and one
 * button. It picks the gesture-control image for a selected control, maps gesture ids to gesture
 * types, and maps action ids to string resources. Each lookup scans GestureStatusInfo.gestureList
 * with firstOrNull, so when an id appears twice only the first entry counts, and a missing id
 * gives GestureType.None or null. In every method that reads them, ids 55 and 56 fill the first
 * and second dial slots, and 57 and 64 fill the first and second button slots. The object keeps no
 * state besides its logger, so its methods can be called in any order.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.utils.GestureResId
import com.galrifen.jbl.core.ui.utils.ProductResources
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.ButtonGestureTypes
import com.galrifen.jbl.feature.gesture.model.DialGestureTypes
import com.galrifen.jbl.feature.gesture.model.GestureTexts
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.Tab2Dial1Button
import timber.log.Timber

object Quantum910GestureHelper {

    private const val TAG = "Quantum910GestureHelper"
    /**
     * A getter, so Timber.tag runs again on each access and tags only the log call that follows
     * it.
     */
    private val logger get() = Timber.tag(TAG)

    fun getImageByDial(
        productName: String,
        mid: Int?,
        currentDial: Tab2Dial1Button,
    ): Int {
        logger.d("getImageByDial: productName=%s, mid=%s, currentDial=%s", productName, mid, currentDial)
        // The !! makes an unknown product name throw NullPointerException, and first() below
        // throws if the image map is empty.
        val productResources: ProductResources = UiConfig.getProductResources(productName)!!
        val gestureCtlImgResId: GestureResId = if (mid == null) {
            // 默认选择第一个
            productResources.gestureCtlImgResMap.values.first()
        } else {
            // A mid with no entry falls back to the map's first value, the same image a null mid
            // gets; for example mid 7 with a map {3: a, 5: b} yields a.
            productResources.gestureCtlImgResMap[mid] ?: productResources.gestureCtlImgResMap.values.first()
        }
        // Dial1, Dial2 and Button select the left, right and third image ids of the chosen entry.
        return when (currentDial) {
            Tab2Dial1Button.Dial1 -> gestureCtlImgResId.leftGestureCtlImgResId
            Tab2Dial1Button.Dial2 -> gestureCtlImgResId.rightGestureCtlImgResId
            Tab2Dial1Button.Button -> gestureCtlImgResId.thirdGestureCtlImgResId
        }
    }


    /**
     * Dial GestureType
     */
    fun getDialGestureTypes(gestureStatusInfo: GestureStatusInfo): DialGestureTypes {
        val gestures = gestureStatusInfo.gestureList
        // The conversion runs only when an entry with id 55 is found; a missing entry leaves dial1
        // null, which the result turns into GestureType.None.
        val dial1 = gestures.firstOrNull { it.gestureId == 55 }?.let {
            getLegacyGestureTypeActionId(it.actionId)
        }
        val dial2 = gestures.firstOrNull { it.gestureId == 56 }?.let {
            getLegacyGestureTypeActionId(it.actionId)
        }

        return DialGestureTypes(
            dial1 ?: GestureType.None,
            dial2 ?: GestureType.None
        )
    }

    fun getButtonGestureTypes(gestureStatusInfo: GestureStatusInfo): ButtonGestureTypes {
        val gestures = gestureStatusInfo.gestureList
        // Same pattern as the dials, using ids 57 and 64 for the two button slots.
        val button1 = gestures.firstOrNull { it.gestureId == 57 }?.let {
            getLegacyGestureTypeActionId(it.actionId)
        }
        val button2 = gestures.firstOrNull { it.gestureId == 64 }?.let {
            getLegacyGestureTypeActionId(it.actionId)
        }

        return ButtonGestureTypes(
            button1 ?: GestureType.None,
            button2 ?: GestureType.None
        )
    }

    /**
     * Action ids 172 and 171 each give their own pair of strings, and 0x00 gives R.string.empty
     * for both. Any other id, including a null from a missing button, gives null.
     */
    private fun getButtonTypeTextsByActionId(actionId: Int?): GestureTexts.ButtonTexts? {
        return when (actionId) {
            172 -> {
                GestureTexts.ButtonTexts(
                    R.string.led_on_off,
                    R.string.turn_on_off_led
                )
            }

            171 -> {
                GestureTexts.ButtonTexts(
                    R.string.mic_on_off,
                    R.string.turn_on_off_microphone
                )
            }

            0x00 -> {
                GestureTexts.ButtonTexts(
                    R.string.empty,
                    R.string.empty
                )
            }

            else -> null
        }
    }

    fun getDialTexts(dial1: Boolean, gestureStatusInfo: GestureStatusInfo): GestureTexts.DialTexts? {
        // Ids 55 and 56 select the first or second dial; a missing entry passes a null action id
        // to dialActionIdToDialTexts.
        val gestureInfo = gestureStatusInfo.gestureList.firstOrNull {
            it.gestureId == if (dial1) 55 else 56
        }
        return gestureInfo?.actionId.dialActionIdToDialTexts()
    }

    fun getButtonTexts(gestureStatusInfo: GestureStatusInfo): GestureTexts.ButtonTypeTexts {
        val gestures = gestureStatusInfo.gestureList
        val button1 = gestures.firstOrNull { it.gestureId == 57 }
        val button2 = gestures.firstOrNull { it.gestureId == 64 }

        // Each slot is resolved on its own, so one button can have texts while the other is null.
        return GestureTexts.ButtonTypeTexts(
            getButtonTypeTextsByActionId(button1?.actionId),
            getButtonTypeTextsByActionId(button2?.actionId),
        )
    }

}
