/*
 * Describes one gesture binding (which gesture triggers which action, plus an on flag) as a
 * serializable value, together with two numbering schemes for reading the integers it holds.
 * `Protocol5` holds enums whose codes and ids are compared against `gestureId` and `actionId`.
 * `Legacy` holds plain integer constants for an older numbering. The fields store only raw
 * integers, so neither scheme is enforced on them. `toString` decodes the fields through the
 * `Protocol5` enums, while `toLegacyString` decodes them through the `Legacy` constants, using
 * lookup helpers defined alongside this class.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization the property names become the encoded field names, so renaming
 * `gestureId`, `actionId` or `on` changes the serialized form; the defaults let a decoder fill
 * fields that are absent.
 */
@Serializable
data class GestureInfo(
    val gestureId: Int = 0,
    val actionId: Int = 0,
    val on: Boolean = false,
) {
    /**
     * `Protocol5` gesture codes all lie in 0x0F00–0x0F93, and its action ids in 0x0000–0x00c6.
     */
    object Protocol5 {
        /**
         * Lookups use the first entry whose `code` equals `gestureId`, so codes must stay unique
         * or later entries become unreachable. Touch gestures occupy 0x0F00–0x0F0D.
         */
        enum class Gesture(val code: Int) {
            LeftSwipeForward(code = 0x0f00),

            LeftSwipeBackward(code = 0x0F01),

            RightSwipeForward(code = 0x0F02),

            RightSwipeBackward(code = 0x0F03),

            LeftTap(code = 0x0F04),

            LeftDoubleTap(code = 0x0F05),

            LeftTripleTap(code = 0x0F06),

            RightTap(code = 0x0F07),

            RightDoubleTap(code = 0x0F08),

            RightTripleTap(code = 0x0F09),

            LeftTapHold(code = 0x0F0A),

            LeftDoubleTapHold(code = 0x0F0B),

            RightTapHold(code = 0x0F0C),

            RightDoubleTapHold(code = 0x0F0D),

            /**
             * Dial and button codes start a separate block at 0x0F80, leaving a gap after the
             * touch gestures.
             */
            Dial1(code = 0x0f80),

            Dial2(code = 0x0f81),

            Button1ShortPress(code = 0x0f82),

            Button1PressHold(code = 0x0f83),

            Button1DoublePress(code = 0x0f84),

            Button2ShortPress(code = 0x0f85),

            Button2PressHold(code = 0x0f86),

            Button2DoublePress(code = 0x0f87),

            /**
             * Base station codes form a third block, 0x0F90–0x0F93.
             */
            BaseStationRotate(code = 0x0f90),

            BaseStationShortPress(code = 0x0f91),

            BaseStationPressHold(code = 0x0f92),

            BaseStationPressRotate(code = 0x0f93),
        }

        /**
         * Ids 0x0000–0x000f coincide numerically with `Legacy.Action` values 0–15, so the same
         * `actionId` can decode under either scheme.
         */
        enum class Action(val id: Int) {
            Empty(id = 0x0000),

            VolumeUp(id = 0x0001),

            VolumeDown(id = 0x0002),

            AmbientAware(id = 0x0003),

            TalkThru(id = 0x0004),

            NextTrack(id = 0x0005),

            PreviousTrack(id = 0x0006),

            ANC(id = 0x0007),

            PlayPause(id = 0x0008),

            ANC_AmbientAware_OFF(id = 0x0009),

            Play_Pause_DismissVAWhileActivating(id = 0x000a),

            ANC_AmbientAware(id = 0x000b),

            ANC_OFF(id = 0x000c),

            AmbientAware_OFF(id = 0x000d),

            BT_DONGLE(id = 0x000e),

            TalkThru_OFF(id = 0x000f),

            /**
             * 0x00a0–0x00a8 equal 160–168 in decimal, the same numbers `Legacy.Action` uses for
             * its assistant constants.
             */
            CancelDefaultAssistant(id = 0x00a0),

            TalkToDefaultAssistant(id = 0x00a1),

            CancelGoogleAssistant(id = 0x00a2),

            GoogleAssistantNotificationCallOut(id = 0x00a3),

            TalkToGoogleAssistant(id = 0x00a4),

            CancelAmazonAlexa(id = 0x00a5),

            TalkToAmazonAlexa(id = 0x00a6),

            CancelTecentXiaowei(id = 0x00a7),

            TalkToTecentXiaowei(id = 0x00a8),

            /**
             * From 0x00b0 (176) on, the ids no longer match `Legacy.Action`, whose control actions
             * sit at 169–172.
             */
            Volume(id = 0x00b0),

            GameChatBalance(id = 0x00b1),

            EQPresetSelection(id = 0x00b2),

            MicVolume(id = 0x00b3),

            ChangeVoiceEffect(id = 0x00b4),

            ChangeSidetone(id = 0x00b5),

            MicOnOff(id = 0x00c0),

            LightingOnOff(id = 0x00c1),

            SpatialSound_HeadTracker_OFF(id = 0x00c2),

            ANC_TT_OFF(id = 0x00c3),

            SequentialFeatures(id = 0x00c4),

            Macro(id = 0x00c5),

            Recenter(id = 0x00c6),
        }

    }

    /**
     * These are compile-time `Int` constants rather than enums, so they can appear directly as
     * `when` branches. Action and gesture numbers overlap, for example 1 is both `VOLUME_UP` and
     * `SINGLE_TAP_LEFT`, so a value only has meaning relative to the field it came from.
     */
    object Legacy {
        object Action {
            const val ACTION_NONE = 0

            const val VOLUME_UP = 1

            const val VOLUME_DOWN = 2

            const val AMBIENT_AWARE = 3

            const val TALK_THROUGH = 4

            const val NEXT_TRACK = 5

            const val PREVIOUS_TRACK = 6

            const val ANC = 7

            const val PLAY_PAUSE = 8

            /**
             * 可能是 ANC 和 Ambient Aware 都关闭了
             */
            const val ANC_AMBIENT_AWARE_OFF = 9

            /**
             * 具体目的未知
             */
            const val PLAY_PAUSE_DISMISS_VA = 10

            /**
             * 可能是只开启 ANC, 或者同时开启 ANC 和 Ambient Aware
             */
            const val ANC_AMBIENT = 11

            /**
             * 可能是关闭 ANC
             */
            const val ANC_OFF = 12

            /**
             * 可能是关闭 Ambient Aware
             */
            const val AMBIENT_AWARE_OFF = 13

            const val BT_DONGLE = 14

            /**
             * No branch in `toLegacyActionIdDescription` names this value, so 15 prints as plain
             * "15".
             */
            const val SPORTS_MODE_ON_OFF = 15



            const val CANCEL_DEFAULT_ASSISTANT = 160

            const val TALK_TO_DEFAULT_ASSISTANT = 161

            const val CANCEL_GOOGLE_ASSISTANT = 162

            const val GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT = 163

            const val TALK_TO_GOOGLE_ASSISTANT = 164

            const val CANCEL_AMAZON_ALEXA = 165

            const val TALK_TO_AMAZON_ALEXA = 166

            const val CANCEL_TENCENT_XIAOWEI = 167

            const val TALK_TO_TENCENT_XIAOWEI = 168

            const val GAME_CHAT_BALANCE_CONTROL = 169

            const val VOLUME_CONTROL = 170

            const val MIC_MUTE_CONTROL = 171

            const val LED_STATUS_CONTROL = 172
        }

        object Gesture {
            /**
             * Numbering goes in left/right pairs: odd values for left and even values for right,
             * within groups 1–8, 17–24 and 49–54.
             */
            const val SINGLE_TAP_LEFT = 1

            const val SINGLE_TAP_RIGHT = 2

            const val DOUBLE_TAP_LEFT = 3

            const val DOUBLE_TAP_RIGHT = 4

            const val LONG_PRESS_LEFT = 5

            const val LONG_PRESS_RIGHT = 6

            const val TRIPLE_TAP_LEFT = 7

            const val TRIPLE_TAP_RIGHT = 8

            const val SWIPE_FORWARD_LEFT = 17

            const val SWIPE_FORWARD_RIGHT = 18

            const val SWIPE_BACKWARD_LEFT = 19

            const val SWIPE_BACKWARD_RIGHT = 20

            const val SWIPE_UP_LEFT = 21

            const val SWIPE_UP_RIGHT = 22

            const val SWIPE_DOWN_LEFT = 23

            const val SWIPE_DOWN_RIGHT = 24

            const val SINGLE_TAP_HOLD_LEFT = 49

            const val SINGLE_TAP_HOLD_RIGHT = 50

            const val DOUBLE_TAP_HOLD_LEFT = 51

            const val DOUBLE_TAP_HOLD_RIGHT = 52

            const val RELEASE_TAP_HOLD_LEFT = 53

            const val RELEASE_TAP_HOLD_RIGHT = 54

            const val GAME_CHAT_BALANCE_DIAL = 55

            const val VOLUME_DIAL = 56

            const val MIC_BUTTON_SHORT_PRESS = 57

            const val MIC_BUTTON_LONG_PRESS = 64


            /**
             *
             * 不清楚有什么用.
             */
            const val LEFT_ALL = 0xfd

            /**
             *
             * 不清楚有什么用.
             */
            const val RIGHT_ALL = 0xfe

            /**
             *
             * 不清楚有什么用.
             */
            const val ALL = 0xff
        }
    }

    /**
     * For `GestureInfo(0x0F04, 0x0008, true)` this yields
     * "GestureInfo(gestureId=LeftTap(00000f04), actionId=PlayPause(00000008), on=true)". The
     * override also replaces the data-class text that appears in logs; equality is not affected.
     */
    override fun toString(): String {
        return "GestureInfo(gestureId=${toGestureIdDescription()}, actionId=${toActionIdDescription()}, on=$on)"
    }

    /**
     * The opt-in is needed because `Int.toHexString` is marked experimental in the standard
     * library.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun toLegacyString(): String {
        val legacyGestureIdDescription = toLegacyGestureIdDescription()
        val legacyActionIdDescription = toLegacyActionIdDescription()
        // Each id is printed as raw hex followed by its legacy name. For example, `gestureId` 3
        // gives "00000003=DOUBLE_TAP_LEFT", and an unnamed value such as 0 gives "00000000=0".
        return "GestureInfo(gestureId=${gestureId.toHexString()}=${legacyGestureIdDescription}, actionId=${actionId.toHexString()}=${legacyActionIdDescription}, on=$on)"
    }
}
