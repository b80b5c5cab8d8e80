/*
 * Converts gesture settings for one earbud tab between the device's data and what the gesture
 * screen shows. getCurrentGestureType turns the stored gesture string into a GestureType.
 * getGestureShowText reads the per-earbud map of GestureInfo entries and turns each action id into
 * a string resource. getSetGestureData goes the other way: it builds the GestureInfo list to write
 * for a chosen type and channel. The object keeps no state beyond a logger, and the left tab and
 * channel 253 share keys 1, 3, 7 and 49, while the right tab and channel 254 use 2, 4, 8 and 50.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAirGestureShowTexts
import com.galrifen.jbl.feature.gesture.model.TabLRType
import timber.log.Timber

/**
 * Gesture辅助类
 * 处理Gesture相关的数据转换
 */
object QuantumTwsAirGestureHelper {
    /**
     * This is a getter, so Timber.tag runs again on each access and sets the tag right before each
     * log call.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("QuantumTwsAirGestureHelper")

    /**
     * 獲取左右耳手勢控制圖片
     */
    internal fun getTopDeviceImage(currentSelect: TabLRType): Int {
        // The !! throws a NullPointerException if UiConfig has no resources for this product name.
        val productResources = UiConfig.getProductResources("JBL Quantum TWS Air")!!
        return when (currentSelect) {
            TabLRType.Left -> {
                productResources.leftGestureCtlImgResId
            }

            TabLRType.Right -> {
                productResources.rightGestureCtlImgResId
            }
        }
    }

    internal fun getCurrentGestureType(gestureStatusInfo: GestureStatusInfo, currentSelect: TabLRType): GestureType {
        // Starts as None, so any gesture string that no branch below matches also gives None.
        var resultType = GestureType.None
        val gestureTypeString = when (currentSelect) {
            TabLRType.Left -> {
                gestureStatusInfo.leftGesture
            }

            TabLRType.Right -> {
                gestureStatusInfo.rightGesture
            }
        }

        // Example: "play_pause_control" on the selected side sets resultType to Play.
        when (gestureTypeString) {
            "none" -> {
                resultType = GestureType.None
            }
            "volume_control" -> {
                resultType = GestureType.Volume
            }
            "play_pause_control" -> {
                resultType = GestureType.Play
            }
            "ambient_sound_control" -> {
                resultType = GestureType.AmbientAware
            }
        }

        return resultType
    }

    internal fun getGestureShowText(gestureStatusInfo: GestureStatusInfo, currentSelect: TabLRType): QuantumTwsAirGestureShowTexts {
        // Every text defaults to R.string.empty, so a key missing from the map leaves that text
        // blank.
        var currentTopResID = R.string.empty
        var currentSingleAction = R.string.empty
        var currentDoubleAction = R.string.empty
        var currentLongAction = R.string.empty
        var currentTripleAction = R.string.empty
        var currentHoldAction = R.string.empty

        // Holds the triple-tap (key 49/50) or hold (key 5/6) text, whichever has a nonzero action
        // id. The hold key is checked second, so it wins when both are nonzero. If both are zero
        // or absent, the text stays empty.
        var leftOrRightHoldAction = R.string.empty
        if (currentSelect == TabLRType.Left) {
            // The title comes from the earbud's gesture string, while the action rows come from
            // its GestureInfo map.
            currentTopResID = getResIdFromLegacyGestureId(gestureStatusInfo.leftGesture)
            val leftInfoMap = gestureStatusInfo.leftGestureInfoList
            leftInfoMap[1]?.let { currentSingleAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            leftInfoMap[3]?.let { currentDoubleAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            leftInfoMap[7]?.let { currentLongAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            leftInfoMap[49]?.let {
                currentTripleAction = ActionIdToName.getNameFromStringRes(it.actionId)
                // An action id of 0 is the value getNoneGesture writes, so a cleared slot never
                // replaces the combined hold text.
                if (it.actionId != 0) {
                    leftOrRightHoldAction = currentTripleAction
                }
            }
            // This runs after key 49, so a nonzero hold action overrides the triple-tap text set
            // above.
            leftInfoMap[5]?.let {
                currentHoldAction = ActionIdToName.getNameFromStringRes(it.actionId)
                if (it.actionId != 0) {
                    leftOrRightHoldAction = currentHoldAction
                }
            }
        } else if (currentSelect == TabLRType.Right) {
            // Mirrors the left branch, using right keys 2, 4, 8, 50 and 6.
            currentTopResID = getResIdFromLegacyGestureId(gestureStatusInfo.rightGesture)
            val rightInfoMap = gestureStatusInfo.rightGestureInfoList
            rightInfoMap[2]?.let { currentSingleAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            rightInfoMap[4]?.let { currentDoubleAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            rightInfoMap[8]?.let { currentLongAction = ActionIdToName.getNameFromStringRes(it.actionId) }
            rightInfoMap[50]?.let {
                currentTripleAction = ActionIdToName.getNameFromStringRes(it.actionId)
                if (it.actionId != 0) {
                    leftOrRightHoldAction = currentTripleAction
                }
            }
            rightInfoMap[6]?.let {
                currentHoldAction = ActionIdToName.getNameFromStringRes(it.actionId)
                if (it.actionId != 0) {
                    leftOrRightHoldAction = currentHoldAction
                }
            }
        }

        // titleGesture is the only field that does not come from ActionIdToName.
        return QuantumTwsAirGestureShowTexts(
            titleGesture = currentTopResID,
            signalTap = currentSingleAction,
            doubleTap = currentDoubleAction,
            longPress = currentLongAction,
            tripleTap = currentTripleAction,
            tapAndHold = currentHoldAction,
            realTapAndHoldLongPressText = leftOrRightHoldAction,
        )
    }

    // gestureChannel 253: left earbud, 254: right earbud
    private fun getVolumeGesture(gestureChannel: Int): List<GestureInfo> {
        // Each GestureInfo pairs a map key with an action id. These are the same keys
        // getGestureShowText reads for that side. Any channel other than 253 or 254 returns an
        // empty list.
        val result = mutableListOf<GestureInfo>()

        when (gestureChannel) {
            253 -> {
                result.add(GestureInfo(1, 1))
                result.add(GestureInfo(3, 2))
                result.add(GestureInfo(7, 14))
                // Volume, play and ambient sets all give key 49/50 action 161, so after any of
                // them getGestureShowText shows that action as the combined hold text.
                result.add(GestureInfo(49, 161))
            }

            254 -> {
                result.add(GestureInfo(2, 1))
                result.add(GestureInfo(4, 2))
                result.add(GestureInfo(8, 14))
                result.add(GestureInfo(50, 161))
            }
        }

        return result
    }

    @Suppress("MagicNumber")
    private fun getPlayGesture(gestureChannel: Int): List<GestureInfo> {
        // Same keys as the volume set, but with different action ids for the first three keys. For
        // example, left key 1 gets 8 here instead of 1.
        val result = mutableListOf<GestureInfo>()

        when (gestureChannel) {
            253 -> {
                result.add(GestureInfo(1, 8))
                result.add(GestureInfo(3, 5))
                result.add(GestureInfo(7, 6))
                result.add(GestureInfo(49, 161))
            }

            254 -> {
                result.add(GestureInfo(2, 8))
                result.add(GestureInfo(4, 5))
                result.add(GestureInfo(8, 6))
                result.add(GestureInfo(50, 161))
            }
        }

        return result
    }

    @Suppress("MagicNumber")
    private fun getAmbientAwareGesture(gestureChannel: Int): List<GestureInfo> {
        // Keys 7/8 get action 14, the same as the volume set. Only keys 1–3 and 2–4 differ.
        val result = mutableListOf<GestureInfo>()

        when (gestureChannel) {
            253 -> {
                result.add(GestureInfo(1, 13))
                result.add(GestureInfo(3, 4))
                result.add(GestureInfo(7, 14))
                result.add(GestureInfo(49, 161))
            }

            254 -> {
                result.add(GestureInfo(2, 13))
                result.add(GestureInfo(4, 4))
                result.add(GestureInfo(8, 14))
                result.add(GestureInfo(50, 161))
            }
        }

        return result
    }

    private fun getNoneGesture(gestureChannel: Int): List<GestureInfo> {
        // All action ids are 0, which getGestureShowText keeps out of the combined hold text.
        val result = mutableListOf<GestureInfo>()

        when (gestureChannel) {
            253 -> {
                result.add(GestureInfo(1, 0))
                result.add(GestureInfo(3, 0))
                result.add(GestureInfo(7, 0))
                result.add(GestureInfo(49, 0))
            }

            254 -> {
                result.add(GestureInfo(2, 0))
                result.add(GestureInfo(4, 0))
                result.add(GestureInfo(8, 0))
                result.add(GestureInfo(50, 0))
            }
        }

        return result
    }

    /**
     * Only the channel picks left or right keys, so an unknown channel quietly gives an empty list
     * instead of an error.
     */
    internal fun getSetGestureData(gestureChannel: Int, gestureType: GestureType): List<GestureInfo> {
        val result = when (gestureType) {
            GestureType.None -> {
                getNoneGesture(gestureChannel)
            }
            GestureType.AmbientAware -> {
                getAmbientAwareGesture(gestureChannel)
            }
            GestureType.Volume -> {
                getVolumeGesture(gestureChannel)
            }
            GestureType.Play -> {
                getPlayGesture(gestureChannel)
            }
            else -> {
                // Any GestureType besides the four handled above is logged and then thrown as an
                // IllegalStateException, so callers must pass only those four.
                val errorString = "the device do not support the gesture=$gestureType"
                logger.e(errorString)
                throw IllegalStateException(errorString)
            }
        }
        return result
    }
}
