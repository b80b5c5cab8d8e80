/*
 * Works out what a two-dial gesture screen shows: the dial image from the product's UI resources,
 * the GestureType of each dial, and the text resources for the selected dial. Dials are found by
 * gesture IDs 55 and 56 in the status list. Actions are decoded with the legacy literal table in
 * getLegacyGestureTypeActionId. The object keeps no state, so each call depends only on its
 * arguments and UiConfig.
 */
package com.galrifen.jbl.feature.gesture.helper

import androidx.annotation.DrawableRes
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.utils.GestureResId
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialGestureTypes
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureTexts
import com.galrifen.jbl.feature.gesture.model.GestureType

object Quantum360GestureHelper {

    @DrawableRes
    fun getImageByDial(productName: String, mid: Int?, currentDial: DialType): Int {
        val productResources = UiConfig.getProductResources(productName)
        // Throws a NullPointerException when UiConfig has no resources for this product name.
        productResources!!

        val gestureResId: GestureResId?
        if (mid == null) {
            // Without a mid, the map's first value is used. first() throws NoSuchElementException
            // when the map is empty.
            gestureResId = productResources.gestureCtlImgResMap.values.first()
        } else {
            // An unknown mid falls back to the entry under key 0. If that entry is also missing,
            // the !! below throws.
            gestureResId = productResources.gestureCtlImgResMap[mid]
                ?: productResources.gestureCtlImgResMap[0] // 0 indicates default
        }
        gestureResId!!

        // Dial1 shows the left image and Dial2 the right one.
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

        // If the list holds several entries with the same gesture ID, the first one is used. A
        // dial with no entry ends up as None in the result.
        val dial1Gesture = gestureList.firstOrNull {
            it.gestureId == 55
        }
        val dial2Gesture = gestureList.firstOrNull {
            it.gestureId == 56
        }

        val dial1GestureType = dial1Gesture?.let { getLegacyGestureTypeActionId(it.actionId) }
        val dial2GestureType = dial2Gesture?.let { getLegacyGestureTypeActionId(it.actionId) }

        return DialGestureTypes(
            dial1 = dial1GestureType ?: GestureType.None,
            dial2 = dial2GestureType ?: GestureType.None
        )
    }

    fun getGestureShowText(
        currentDial: DialType,
        gestureStatusInfo: GestureStatusInfo
    ): GestureTexts.DialTexts? {
        val currentGestureInfo = gestureStatusInfo.gestureList.firstOrNull {
            (currentDial == DialType.Dial1 && it.gestureId == 55) ||
                    (currentDial == DialType.Dial2 && it.gestureId == 56)
        }
        // Chooses texts from the raw action ID. A dial with no entry, or an action other than 169
        // or 170, gives null.
        return when (currentGestureInfo?.actionId) {
            169 -> GestureTexts.DialTexts(
                R.string.game_chat_balance_3,
                R.string.game_vol_1_level,
                R.string.chat_vol_1_level,
            )
            170 -> GestureTexts.DialTexts(
                R.string.volume_control,
                R.string.vol_1_level,
                R.string.vol_1_level_2,
            )
            else -> null
        }
    }

}
