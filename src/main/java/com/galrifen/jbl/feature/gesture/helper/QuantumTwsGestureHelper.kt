/*
 * Translates between the gesture state reported for each earbud and the values the gesture screen
 * shows or sends back. On the read side, the left or right tab decides which gesture string and
 * which keyed GestureInfo entries of GestureStatusInfo are read. These become string resource ids,
 * a GestureType, or noise-control checkbox flags. On the write side, getActionId packs the
 * checkbox flags into one action id, and getSetGestureData or the public getAmbientAwareControl
 * build a fixed list of four GestureInfo entries for channel 0xFD or 0xFE. The object holds no
 * state besides a logger, so its methods may be called in any order.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus
import com.galrifen.jbl.feature.gesture.model.QuantumTwsGestureShowTexts
import com.galrifen.jbl.feature.gesture.model.TabLRType
import timber.log.Timber

object QuantumTwsGestureHelper {


    /**
     * A getter rather than a stored value, because Timber.tag sets the tag only for the next log
     * call, so each use has to set it again.
     */
    private val logger
        get() = Timber.tag("QuantumTwsGestureHelper")


    /**
     * Returns the left or right gesture image for the fixed product key; the trailing !! throws a
     * NullPointerException when UiConfig has no resources for that key.
     */
    fun getTopDeviceImage(currentSelect: TabLRType): Int {
        val productKey = "JBL Quantum TWS"
        return UiConfig.getProductResources(productKey)?.let { productResources ->
            when (currentSelect) {
                TabLRType.Left -> {
                    productResources.leftGestureCtlImgResId
                }

                TabLRType.Right -> {
                    productResources.rightGestureCtlImgResId
                }
            }
        }!!
    }

    /**
     * Packs the three noise-control checkboxes into one action id and is the inverse of
     * getAACheckBoxStatus for the four listed values. Each pattern with at least two boxes checked
     * has its own id: all three give 0x09, unchecking off gives 0x0b, unchecking ambient aware
     * gives 0x0c, and unchecking noise cancel gives 0x0d.
     */
    fun getActionId(
        aacheckStatus: QuantumTwsAACheckBoxStatus
    ): Int {

        if (aacheckStatus.checkBoxNoiseCancel && aacheckStatus.checkBoxAmbientAware && aacheckStatus.checkBoxOff) {
            return 0x09
        } else if (aacheckStatus.checkBoxNoiseCancel && aacheckStatus.checkBoxAmbientAware && !aacheckStatus.checkBoxOff) {
            return 0x0b
        } else if (aacheckStatus.checkBoxNoiseCancel && !aacheckStatus.checkBoxAmbientAware && aacheckStatus.checkBoxOff) {
            return 0x0c
        } else if (!aacheckStatus.checkBoxNoiseCancel && aacheckStatus.checkBoxAmbientAware && aacheckStatus.checkBoxOff) {
            return 0x0d
        } else {
            // Every pattern with fewer than two boxes checked lands here and returns the same
            // value as 0x09, so checking only noise cancel reads back from getAACheckBoxStatus as
            // all three checked.
            return 0x00000009
        }
    }


    /**
     * Resolves the string resources shown for one earbud. Each label starts as R.string.empty and
     * is replaced only when its keyed entry exists, so a key the earbud did not report keeps that
     * default.
     */
    fun getGestureShowText(
        multiAi: MultiAIStatus,
        gestureStatusInfo: GestureStatusInfo,
        currentSelect: TabLRType
    ): QuantumTwsGestureShowTexts {


        var singleTap: Int = R.string.empty
        var doubleTap: Int = R.string.empty
        var doubleFingerTab: Int = R.string.empty
        var backKey: Int = R.string.empty
        var holdFromBackKey: Int = R.string.empty
        // Nullable rather than defaulting to R.string.empty, so the result can carry no hint at
        // all; it is set only when the five-tap action is 0xa4.
        var voiceAssistantText: Int? = null
        var getNoiseControlText: Int = R.string.empty
        // Text of the last assigned (non-zero) action among the five-tap and noise control keys
        var lastActionText: Int = R.string.empty



        // The left tab reads keys 1, 3, 7, 49 and 5; the right tab reads keys 2, 4, 8, 50 and 6.
        // 49 and 50 equal 0x31 and 0x32, which are the same keys the builders below write for
        // channels 0xFD and 0xFE.
        when (currentSelect) {

            TabLRType.Left -> {
                var leftGesture = gestureStatusInfo.leftGesture


                // The single-tap label comes from the legacy gesture string, not from the keyed
                // list.
                singleTap = getResIdFromLegacyGestureId(leftGesture)


                val leftGestureInfoList = gestureStatusInfo.leftGestureInfoList

                // When get returns null for this key, the let is skipped and the label keeps its
                // default.
                leftGestureInfoList.get(1)?.let {
                    doubleTap = ActionIdToName.getNameFromStringRes(it.actionId)
                }

                leftGestureInfoList.get(3)?.let {
                    doubleFingerTab = ActionIdToName.getNameFromStringRes(it.actionId)
                }


                leftGestureInfoList.get(7)?.let {
                    backKey = ActionIdToName.getNameFromStringRes(it.actionId)
                }

                val left5TapInfo =
                    leftGestureInfoList.get(49)

                if (left5TapInfo != null) {
                    holdFromBackKey =
                        ActionIdToName.getNameFromStringRes(left5TapInfo.actionId)

                    // A zero action leaves lastActionText untouched, so an unassigned five-tap key
                    // keeps it at R.string.empty unless the noise-control entry sets it below.
                    if (left5TapInfo.actionId != 0) {
                        lastActionText = holdFromBackKey
                    }

                    // 0xa4 is the value getPlayVaControl writes at key 0x31 for GoogleAssistant.
                    if (left5TapInfo.actionId == 0xa4) {
                        voiceAssistantText = R.string.fetch_notifications_if_tap
                    }
                }


                val leftNoiseCancellationInfo =
                    leftGestureInfoList.get(5)


                // Checked after the five-tap entry, so when both actions are non-zero,
                // lastActionText ends as the noise-control text. For example, 0xa4 at key 49 and
                // 0x0b at key 5 give the 0x0b text, while voiceAssistantText still holds the 0xa4
                // hint.
                if (leftNoiseCancellationInfo != null) {
                    getNoiseControlText = ActionIdToName.getNameFromStringRes(
                        leftNoiseCancellationInfo.actionId
                    )

                    if (leftNoiseCancellationInfo.actionId != 0) {
                        lastActionText = getNoiseControlText
                    }
                }
            }


            // Mirrors the Left branch with every key shifted up by one.
            TabLRType.Right -> {
                var rightGesture = gestureStatusInfo.rightGesture

                singleTap = getResIdFromLegacyGestureId(rightGesture)


                val rightGestureInfoList = gestureStatusInfo.rightGestureInfoList

                rightGestureInfoList.get(2)?.let {
                    doubleTap = ActionIdToName.getNameFromStringRes(it.actionId)
                }
                rightGestureInfoList.get(4)?.let {
                    doubleFingerTab = ActionIdToName.getNameFromStringRes(it.actionId)
                }
                rightGestureInfoList.get(8)?.let {
                    backKey = ActionIdToName.getNameFromStringRes(it.actionId)
                }

                val right5TapInfo =
                    rightGestureInfoList.get(50)

                if (right5TapInfo != null) {
                    holdFromBackKey =
                        ActionIdToName.getNameFromStringRes(right5TapInfo.actionId)

                    if (right5TapInfo.actionId != 0) {
                        lastActionText = holdFromBackKey
                    }

                    if (right5TapInfo.actionId == 0xa4) {
                        voiceAssistantText = R.string.fetch_notifications_if_tap
                    }
                }


                val rightNoiseCancellationInfo =
                    rightGestureInfoList.get(6)


                if (rightNoiseCancellationInfo != null) {
                    getNoiseControlText = ActionIdToName.getNameFromStringRes(
                        rightNoiseCancellationInfo.actionId
                    )

                    if (rightNoiseCancellationInfo.actionId != 0) {
                        lastActionText = getNoiseControlText
                    }
                }

            }

        }


        // Picks the assistant label from the multi-AI status. Both Xiaowei variants share one
        // string, and any other status falls back to R.string.set_up_voice_assistant_2.
        val defaultDeviceName = when (multiAi) {
            MultiAIStatus.GoogleAssistant -> {
                R.string.google_assistant
            }

            MultiAIStatus.Alexa -> {
                R.string.amazon_alexa
            }

            MultiAIStatus.LorvevelXiaowei, MultiAIStatus.Xiaowei -> {
                R.string.xiaowei
            }

            else -> R.string.set_up_voice_assistant_2
        }



        // Argument order must match the QuantumTwsGestureShowTexts constructor, because the
        // positional Int ids would still compile if two were swapped.
        return QuantumTwsGestureShowTexts(
            singleTap,
            doubleTap,
            doubleFingerTab,
            backKey,
            holdFromBackKey,
            getNoiseControlText,
            defaultDeviceName,
            lastActionText,
            voiceAssistantText,
        )
    }


    /**
     * Unpacks the noise-control action id back into checkbox flags. It reads key 1 on the left or
     * key 2 on the right, which are the keys where getAmbientAwareControl writes its actionId.
     */
    fun getAACheckBoxStatus(
        gestureStatusInfo: GestureStatusInfo,
        currentSelect: TabLRType,
    ): QuantumTwsAACheckBoxStatus {
        var getNoiseControlInfo: GestureInfo? = null
        when (currentSelect) {

            TabLRType.Left -> {

                getNoiseControlInfo =
                    gestureStatusInfo.leftGestureInfoList.get(1)


            }


            TabLRType.Right -> {
                getNoiseControlInfo =
                    gestureStatusInfo.rightGestureInfoList.get(2)


            }

        }

        var checkBoxNoiseCancel = false
        var checkBoxAmbientAware = false
        var checkBoxOff = false



        // A missing entry and any id not listed both give all three boxes checked, the same state
        // as 0x09.
        if (getNoiseControlInfo != null) {
            when (getNoiseControlInfo.actionId) {


                0x09 -> {
                    checkBoxNoiseCancel = true
                    checkBoxAmbientAware = true
                    checkBoxOff = true
                }

                0x0B -> {
                    checkBoxNoiseCancel = true
                    checkBoxAmbientAware = true
                    checkBoxOff = false
                }

                0x0C -> {
                    checkBoxNoiseCancel = true
                    checkBoxAmbientAware = false
                    checkBoxOff = true
                }


                0x0D -> {
                    checkBoxNoiseCancel = false
                    checkBoxAmbientAware = true
                    checkBoxOff = true
                }

                else -> {
                    checkBoxNoiseCancel = true
                    checkBoxAmbientAware = true
                    checkBoxOff = true
                }


            }


        } else {
            checkBoxNoiseCancel = true
            checkBoxAmbientAware = true
            checkBoxOff = true
        }


        return QuantumTwsAACheckBoxStatus(
            checkBoxNoiseCancel,
            checkBoxAmbientAware,
            checkBoxOff
        )
    }

    /**
     * Matches the legacy gesture string exactly and case-sensitively; any other string returns
     * GestureType.None through currentScreenClickType.
     */
    fun getCurrentGestureType(
        gestureStatusInfo: GestureStatusInfo,
        currentSelect: TabLRType,
    ): GestureType {
        val currentScreenClickType: GestureType = GestureType.None


        val gesture = when (currentSelect) {

            TabLRType.Left -> {
                gestureStatusInfo.leftGesture
            }


            TabLRType.Right -> {
                gestureStatusInfo.rightGesture

            }
        }


        when (gesture) {
            "playback_voice_assistant_control" -> {
                return GestureType.PlayVoiceAssistant
            }

            "ambient_sound_control" -> {
                return GestureType.AmbientAware
            }

            "volume_control" -> {
                return GestureType.Volume
            }

            "none" -> {
                return GestureType.None
            }
        }


        return currentScreenClickType
    }

    /**
     * Builds the write list for the ambient sound gesture with a caller-supplied actionId, such as
     * one from getActionId, placed at key 0x01 or 0x02. Channel 0xFD writes keys 0x01, 0x03, 0x07
     * and 0x31, while 0xFE writes 0x02, 0x04, 0x08 and 0x32. Any other channel returns an empty
     * list.
     */
    fun getAmbientAwareControl(
        gestureChannel: Int,
        vaType: MultiAIStatus,
        actionId: Int
    ): List<GestureInfo> {


        val outputGestureInfoList = ArrayList<GestureInfo>()

        when (gestureChannel) {
            0xFD -> {

                outputGestureInfoList.add(GestureInfo(0x01, actionId))
                outputGestureInfoList.add(GestureInfo(0x03, 0x04))
                outputGestureInfoList.add(GestureInfo(0x07, 0x0e))


                // GoogleAssistant and Alexa get 0x00 at the five-tap key; every other assistant
                // gets 0xa1.
                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(
                        GestureInfo(
                            0x31,
                            0x00
                        )
                    )
                } else {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa1))
                }
            }

            0xFE -> {
                outputGestureInfoList.add(GestureInfo(0x02, actionId))
                outputGestureInfoList.add(GestureInfo(0x04, 0x04))
                outputGestureInfoList.add(GestureInfo(0x08, 0x0e))



                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(
                        GestureInfo(
                            0x32,
                            0x00
                        )
                    )
                } else {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa1))
                }

            }


        }


        return outputGestureInfoList


    }


    /**
     * Dispatches on the gesture type to the private builders. The ambient case calls the
     * two-argument overload, which fixes the action at 0x09 instead of taking a checkbox choice.
     * Any other GestureType returns an empty list.
     */
    fun getSetGestureData(
        gestureChannel: Int,
        gestureType: GestureType,
        vaType: MultiAIStatus
    ): List<GestureInfo> {
        return when (gestureType) {
            GestureType.None -> getNoneControl(gestureChannel)
            GestureType.Volume -> getVolumeGesture(gestureChannel, vaType)
            GestureType.AmbientAware -> getAmbientAwareControl(gestureChannel, vaType)
            GestureType.PlayVoiceAssistant -> getPlayVaControl(gestureChannel, vaType)
            else -> emptyList()
        }
    }


    /**
     * 播放/語音助理
     */
    private fun getPlayVaControl(gestureChannel: Int, vaType: MultiAIStatus): List<GestureInfo> {
        val outputGestureInfoList = ArrayList<GestureInfo>()
        when (gestureChannel) {


            // Only GoogleAssistant, Alexa and Xiaowei get their own five-tap action.
            // LorvevelXiaowei and every other status fall to 0xa1, even though getGestureShowText
            // labels both Xiaowei variants the same way.
            0xFD -> {
                //region PlayGesture
                outputGestureInfoList.add(GestureInfo(0x01, 0x0a))
                outputGestureInfoList.add(GestureInfo(0x03, 0x05))
                outputGestureInfoList.add(GestureInfo(0x07, 0x06))
                if (vaType == MultiAIStatus.GoogleAssistant) {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa4))
                } else if (vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa6))
                } else if (vaType == MultiAIStatus.Xiaowei) {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xA8))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa1))
                }
                //endregion
            }


            // Same values as 0xFD, written to the right-side keys 0x02, 0x04, 0x08 and 0x32.
            0xFE -> {
                //region PlayGesture
                outputGestureInfoList.add(GestureInfo(0x02, 0x0a))
                outputGestureInfoList.add(GestureInfo(0x04, 0x05))
                outputGestureInfoList.add(GestureInfo(0x08, 0x06))
                if (vaType == MultiAIStatus.GoogleAssistant) {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa4))
                } else if (vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa6))
                } else if (vaType == MultiAIStatus.Xiaowei) {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xA8))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa1))
                }
                //endregion
            }


        }


        return outputGestureInfoList
    }


    /**
     *  聲音控制
     */
    private fun getAmbientAwareControl(gestureChannel: Int, vaType: MultiAIStatus): List<GestureInfo> {
        // Produces the same list as the public overload called with actionId 0x09.
        val outputGestureInfoList = ArrayList<GestureInfo>()
        when (gestureChannel) {
            0xFD -> {
                outputGestureInfoList.add(GestureInfo(0x01, 0x09))
                outputGestureInfoList.add(GestureInfo(0x03, 0x04))
                outputGestureInfoList.add(GestureInfo(0x07, 0x0e))

                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x31, 0x00))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa1))
                }
            }
            0xFE -> {
                outputGestureInfoList.add(GestureInfo(0x02, 0x09))
                outputGestureInfoList.add(GestureInfo(0x04, 0x04))
                outputGestureInfoList.add(GestureInfo(0x08, 0x0e))

                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x32, 0x00))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa1))
                }
            }

        }
        return outputGestureInfoList
    }






    /**
     *  聲音控制
     */
    private fun getVolumeGesture(gestureChannel: Int, vaType: MultiAIStatus): List<GestureInfo> {
        // Differs from the ambient list only in the first two actions: 0x01 and 0x02 instead of
        // the ambient action and 0x04.
        val outputGestureInfoList = ArrayList<GestureInfo>()
        when (gestureChannel) {
            0xFD -> {
                outputGestureInfoList.add(GestureInfo(0x01, 0x01))
                outputGestureInfoList.add(GestureInfo(0x03, 0x02))
                outputGestureInfoList.add(GestureInfo(0x07, 0x0e))
                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x31, 0x00))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x31, 0xa1))
                }
            }
            0xFE -> {
                outputGestureInfoList.add(GestureInfo(0x02, 0x01))
                outputGestureInfoList.add(GestureInfo(0x04, 0x02))
                outputGestureInfoList.add(GestureInfo(0x08, 0x0e))
                if (vaType == MultiAIStatus.GoogleAssistant || vaType == MultiAIStatus.Alexa) {
                    outputGestureInfoList.add(GestureInfo(0x32, 0x00))
                } else {
                    outputGestureInfoList.add(GestureInfo(0x32, 0xa1))
                }
            }

        }

        // String concatenation prints the channel in decimal, so 0xFD appears as 253 and 0xFE as
        // 254.
        logger.w(
            "getVolumeGesture " +
                    gestureChannel + "  listisze=" + outputGestureInfoList.size
        )
        return outputGestureInfoList


    }


    /**
     *  無
     */
    private fun getNoneControl(gestureChannel: Int): List<GestureInfo> {
        // Sets all four keys of the chosen channel to 0x00 whatever the assistant. As with the
        // other builders, an unknown channel returns an empty list, so nothing is written.
        val outputGestureInfoList = ArrayList<GestureInfo>()

        when (gestureChannel) {
            0xFD -> {
                outputGestureInfoList.add(GestureInfo(0x01, 0x00))
                outputGestureInfoList.add(GestureInfo(0x03, 0x00))
                outputGestureInfoList.add(GestureInfo(0x07, 0x00))
                outputGestureInfoList.add(GestureInfo(0x31, 0x00))

            }
            0xFE -> {
                outputGestureInfoList.add(GestureInfo(0x02, 0x00))
                outputGestureInfoList.add(GestureInfo(0x04, 0x00))
                outputGestureInfoList.add(GestureInfo(0x08, 0x00))
                outputGestureInfoList.add(GestureInfo(0x32, 0x00))
            }

        }

        return outputGestureInfoList
    }

}
