/*
 * Translates gesture and action identifiers between the numbering stored in a user profile, given
 * by the GestureId and ActionId enums, and the per-device numbering the app uses, chosen by a pid
 * string. Each device family has a gesture table and an action table keyed by those enums: the
 * legacy ones hold raw Ints, while the Protocol5 ones hold GestureInfo.Protocol5 values whose code
 * or id supplies the Int. Profile-to-app calls resolve the Int to an enum entry and then look it
 * up; app-to-profile calls scan the table's values. Every function returns -1 on any miss.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import timber.log.Timber

object GestureInfoMapper {

    private val logger get() = Timber.tag("GestureInfosProcessor")

    /**
     * Profile-side action numbering; code is the Int stored in a profile and is matched exactly,
     * so changing a code changes which stored value resolves to which entry. Entries absent from
     * every action table, such as DialEQPresetSelection or ANCStatus, map to -1 for every pid.
     */
    enum class ActionId(val code: Int) {
        // None is the only entry present in all five action tables, so a stored 0 maps to 0x00 on
        // the legacy pids and to Protocol5 Action.Empty on the Protocol5 pids.
        None(0x00),
        DialGameChatBalance(0x01),
        DialVolume(0x02),
        DialEQPresetSelection(0x03),
        DialMicrophoneVolume(0x04),
        DialChangeVoiceEffect(0x05),
        DialChangeSidetone(0x06),
        ButtonMicrophone(0x07),
        ButtonAmbientLed(0x08),
        ButtonSpatialSound(0x09),
        ButtonANCAAOFF(0x0A),

        ButtonSquentualFeatures(0x0B),
        ButtonMacro(0x0C),
        ButtonRecenter(0x0D),
        ANCStatus(0x0E),
        AAStatus(0x0F),

        AncAmbientOff(0x10),
        AncOff(0x11),
        AncAmbient(0x12),
        AmbientOff(0x13),
        TalkThrough(0x14),
        BtDongle(0x15),
        TalkToDefaultAssistant(0x16),
        PlayPauseDismissVa(0x17),
        NextTrack(0x18),
        PreviousTrack(0x19),
        TalkToGoogleAssistant(0x1A),
        TalkToAmazonAlexa(0x1B),
        TalkToTencentXiaowei(0x1C),
        VolumeUp(0x1D),
        VolumeDown(0x1E),
        PlayPause(0x1F),

        ;
    }

    /**
     * Action table for pids 2126, 2128, 2140 and 213d; the app-side number is the id of the mapped
     * Action value in both directions. The reverse scan takes the first match in the order written
     * here, so if two Action values shared an id the earlier row would win.
     */
    private val protocol5ActionMapper = mapOf(
        // it is a mapping row by row
        ActionId.None to GestureInfo.Protocol5.Action.Empty,
        ActionId.DialVolume to GestureInfo.Protocol5.Action.Volume,
        ActionId.DialGameChatBalance to GestureInfo.Protocol5.Action.GameChatBalance,
        ActionId.ButtonANCAAOFF to GestureInfo.Protocol5.Action.ANC_AmbientAware_OFF,
        ActionId.AncOff to GestureInfo.Protocol5.Action.ANC_OFF,
        ActionId.ButtonRecenter to GestureInfo.Protocol5.Action.Recenter,
        ActionId.ButtonSpatialSound to GestureInfo.Protocol5.Action.SpatialSound_HeadTracker_OFF,
    )

    /**
     * Profile-side gesture numbering, resolved from an Int by exact match on code. Undefine, every
     * BaseStation entry and both DoubleClick entries appear in no gesture table, so they yield -1
     * for every pid.
     */
    enum class GestureId(val code: Int) {
        Undefine(0x00),

        Dial1(0x01),
        Dial2(0x02),
        Button1ShortPress(0x03),
        Button1LongPress(0x04),
        Button1DoubleClick(0x05),

        Button2ShortPress(0x06),
        Button2LongPress(0x07),
        Button2DoubleClick(0x08),

        BaseStationRotate(0x09),
        BaseStationShortPress(0x0A),
        BaseStationLongPress(0x0B),
        BaseStationPressAndRotate(0x0C),
        BaseStationSequentialFeature(0x0D),

        SingleTapLeft(0x0E),
        DoubleTapLeft(0x0F),
        TripleTapLeft(0x10),
        SingleTapHoldLeft(0x11),
        SingleTapRight(0x12),
        DoubleTapRight(0x13),
        TripleTapRight(0x14),
        SingleTapHoldRight(0x15),
        LongPressLeft(0x16),
        LongPressRight(0x17),

        ;
    }

    /**
     * Gesture table for the Protocol5 pids; the profile LongPress entries pair with the PressHold
     * gestures, and the app-side number is the mapped value's code.
     */
    private val protocol5GestureMapper = mapOf(
        // it is a mapping row by row
        GestureId.Dial1 to GestureInfo.Protocol5.Gesture.Dial1,
        GestureId.Dial2 to GestureInfo.Protocol5.Gesture.Dial2,

        GestureId.Button1ShortPress to GestureInfo.Protocol5.Gesture.Button1ShortPress,
        GestureId.Button1LongPress to GestureInfo.Protocol5.Gesture.Button1PressHold,

        GestureId.Button2ShortPress to GestureInfo.Protocol5.Gesture.Button2ShortPress,
        GestureId.Button2LongPress to GestureInfo.Protocol5.Gesture.Button2PressHold,
    )

    /**
     * Only the two dials are mapped for the 360 pids, so any button or tap gesture gives -1 there.
     * Example: pid "2113" with profile gesture 0x01 resolves to Dial1 and yields 0x37; the reverse
     * call with 0x37 returns 0x01.
     */
    private val legacy360GestureMapper = mapOf(
        // it is a mapping row by row
        GestureId.Dial1 to 0x37,
        GestureId.Dial2 to 0x38,
    )

    /**
     * Action table for pids 2113, 2145, 20a6 and 20ac: only None and the two dial actions are
     * mapped. legacy910ActionMapper repeats these three rows with the same values.
     */
    private val legacy360ActionMapper = mapOf(
        // it is a mapping row by row
        ActionId.None to 0x00,
        ActionId.DialVolume to 0xAA,
        ActionId.DialGameChatBalance to 0xA9,
    )

    /**
     * Gesture table for pids 2089, 209e, 2149 and 20a3: the dials share the 360 values, plus
     * Button1 short and long press; Button2 gestures are absent and give -1.
     */
    private val legacy910GestureMapper = mapOf(
        GestureId.Dial1 to 0x37,
        GestureId.Dial2 to 0x38,
        GestureId.Button1ShortPress to 0x39,
        GestureId.Button1LongPress to 0x40,
    )

    /**
     * Example: pid "2089" with profile action 0x08 resolves to ButtonAmbientLed and yields 0xAC; a
     * 360 pid with the same input gives -1 because that row is missing there.
     */
    private val legacy910ActionMapper = mapOf(
        // it is a mapping row by row
        ActionId.None to 0x00,
        ActionId.DialVolume to 0xAA,
        ActionId.DialGameChatBalance to 0xA9,
        ActionId.ButtonMicrophone to 0xAB,
        ActionId.ButtonAmbientLed to 0xAC,
    )

    /**
     * Tap gestures for pids 207d and 207e; left and right variants carry distinct values, which
     * keeps the reverse scan unambiguous. Example: profile gesture 0x13 resolves to DoubleTapRight
     * and yields 0x4.
     */
    private val legacyTwsGestureMapper = mapOf(
        // it is a mapping row by row
        GestureId.SingleTapLeft to 0x1,
        GestureId.DoubleTapLeft to 0x3,
        GestureId.TripleTapLeft to 0x7,
        GestureId.SingleTapHoldLeft to 0x31,

        GestureId.SingleTapRight to 0x2,
        GestureId.DoubleTapRight to 0x4,
        GestureId.TripleTapRight to 0x8,
        GestureId.SingleTapHoldRight to 0x32,

        GestureId.LongPressLeft to 0x5,
        GestureId.LongPressRight to 0x6,
    )
    /**
     * Action table for 207d and 207e. Values are unique within the table, which the reverse scan
     * relies on: appActionId 0xA matches only PlayPauseDismissVa and returns its profile code
     * 0x17. PlayPause is not listed, so profile code 0x1F gives -1 on these pids.
     */
    private val legacyTwsActionMapper = mapOf(
        // it is a mapping row by row
        ActionId.None to 0x00,
        ActionId.ButtonANCAAOFF to 0x9,
        ActionId.AncAmbient to 0xB,
        ActionId.AncOff to 0xC,
        ActionId.AmbientOff to 0xD,
        ActionId.TalkThrough to 0x4,
        ActionId.BtDongle to 0xE,
        ActionId.TalkToDefaultAssistant to 0xA1,
        ActionId.PlayPauseDismissVa to 0xA,
        ActionId.NextTrack to 0x5,
        ActionId.PreviousTrack to 0x6,
        ActionId.TalkToGoogleAssistant to 0xA4,
        ActionId.TalkToAmazonAlexa to 0xA6,
        ActionId.TalkToTencentXiaowei to 0xA8,
        ActionId.VolumeUp to 0x1,
        ActionId.VolumeDown to 0x2,
    )

    /**
     * Gesture table for pid 20bd; its rows carry the same values as legacyTwsGestureMapper (0x02
     * equals 0x2), but it is a separate map, so editing one does not change the other.
     */
    private val legacyTwsAirGestureMapper = mapOf(
        // it is a mapping row by row
        GestureId.SingleTapLeft to 0x1,
        GestureId.DoubleTapLeft to 0x3,
        GestureId.TripleTapLeft to 0x7,
        GestureId.SingleTapHoldLeft to 0x31,

        GestureId.SingleTapRight to 0x02,
        GestureId.DoubleTapRight to 0x4,
        GestureId.TripleTapRight to 0x8,
        GestureId.SingleTapHoldRight to 0x32,

        GestureId.LongPressLeft to 0x5,
        GestureId.LongPressRight to 0x6,
    )
    /**
     * Action table for 20bd: a subset of the 207d/207e actions plus PlayPause. Example: profile
     * code 0x1F resolves to PlayPause and yields 0x8, while ButtonANCAAOFF, mapped for 207d, gives
     * -1 here.
     */
    private val legacyTwsAirActionMapper = mapOf(
        // it is a mapping row by row
        ActionId.None to 0x00,
        ActionId.TalkThrough to 0x4,
        ActionId.AmbientOff to 0xD,
        ActionId.NextTrack to 0x5,
        ActionId.PreviousTrack to 0x6,
        ActionId.TalkToDefaultAssistant to 0xA1,
        ActionId.BtDongle to 0xE,
        ActionId.VolumeUp to 0x1,
        ActionId.VolumeDown to 0x2,
        ActionId.PlayPause to 0x8,
    )

    /**
     * Converts a profile gesture code to the app's number for the device family of pid. pid is
     * compared as an exact, case-sensitive string, so "207D" falls to the else branch. Returns -1
     * when the code matches no GestureId, when pid is unknown, or when the family's table lacks
     * that gesture; callers cannot tell these cases apart.
     */
    fun userProfileGestureId2AppGestureId(
        pid: String,
        userProfileGestureId: Int
    ): Int {
        // The Int is resolved first by a linear scan of the enum, so an unknown code returns -1
        // before pid is checked. Example: 0x00 resolves to Undefine, which no table contains, so
        // the result is still -1.
        val id = GestureId.entries.firstOrNull { it.code == userProfileGestureId } ?: return -1
        return when (pid) {
            "207d" -> {
                legacyTwsGestureMapper[id] ?: -1
            }

            "207e" -> {
                legacyTwsGestureMapper[id] ?: -1
            }

            "2113" -> {
                legacy360GestureMapper[id] ?: -1
            }

            "2145" -> {
                legacy360GestureMapper[id] ?: -1
            }

            "20a6" -> {
                legacy360GestureMapper[id] ?: -1
            }

            "20ac" -> {
                legacy360GestureMapper[id] ?: -1
            }

            "2089" -> {
                legacy910GestureMapper[id] ?: -1
            }

            "209e" -> {
                legacy910GestureMapper[id] ?: -1
            }

            "2149" -> {
                legacy910GestureMapper[id] ?: -1
            }

            "20a3" -> {
                legacy910GestureMapper[id] ?: -1
            }

            "20bd" -> {
                legacyTwsAirGestureMapper[id] ?: -1
            }

            "2126" -> {
                // Protocol5 pids return the code of the mapped Gesture value; a gesture missing
                // from the table makes the ?. chain null and the result -1.
                protocol5GestureMapper[id]?.code ?: -1
            }

            "2128" -> {
                protocol5GestureMapper[id]?.code ?: -1
            }

            "2140" -> {
                protocol5GestureMapper[id]?.code ?: -1
            }

            "213d" -> {
                protocol5GestureMapper[id]?.code ?: -1
            }


            else -> {
                -1
            }
        }
    }

    /**
     * Converts a profile action code to the app's number for pid, in the same two steps as the
     * gesture version: resolve to ActionId, then look up that family's action table. Returns -1
     * for an unknown code, an unknown pid or an unmapped action.
     */
    fun userProfileActionId2AppActionId(
        pid: String,
        userProfileActionId: Int
    ): Int {
        // Example: pid "207e" with 0x18 resolves to NextTrack and yields 0x5; with 0x20 no entry
        // matches, so the function returns -1 at once.
        val id = ActionId.entries.firstOrNull { it.code == userProfileActionId } ?: return -1
        return when (pid) {
            "207d" -> {
                legacyTwsActionMapper[id] ?: -1
            }

            "207e" -> {
                legacyTwsActionMapper[id] ?: -1
            }

            "2113" -> {
                legacy360ActionMapper[id] ?: -1
            }

            "2145" -> {
                legacy360ActionMapper[id] ?: -1
            }

            "20a6" -> {
                legacy360ActionMapper[id] ?: -1
            }

            "20ac" -> {
                legacy360ActionMapper[id] ?: -1
            }

            "2089" -> {
                legacy910ActionMapper[id] ?: -1
            }

            "209e" -> {
                legacy910ActionMapper[id] ?: -1
            }

            "2149" -> {
                legacy910ActionMapper[id] ?: -1
            }

            "20a3" -> {
                legacy910ActionMapper[id] ?: -1
            }

            "20bd" -> {
                legacyTwsAirActionMapper[id] ?: -1
            }

            "2126" -> {
                // Protocol5 action numbers come from the id of the mapped Action value.
                protocol5ActionMapper[id]?.id ?: -1
            }

            "2128" -> {
                protocol5ActionMapper[id]?.id ?: -1
            }

            "2140" -> {
                protocol5ActionMapper[id]?.id ?: -1
            }

            "213d" -> {
                protocol5ActionMapper[id]?.id ?: -1
            }

            else -> {
                -1
            }
        }
    }

    /**
     * Inverse of userProfileGestureId2AppGestureId: scans the family's table for the first entry
     * whose value equals appGestureId and returns that key's profile code. Nothing is validated
     * first; an unmatched value or unknown pid gives -1. Example: pid "2089" with 0x39 finds
     * Button1ShortPress and returns 0x03.
     */
    fun appGestureId2UserProfileGestureId(
        pid: String,
        appGestureId: Int
    ): Int {
        return when (pid) {
            "207d" -> {
                legacyTwsGestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "207e" -> {
                legacyTwsGestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "2113" -> {
                legacy360GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "2145" -> {
                legacy360GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "20a6" -> {
                legacy360GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "20ac" -> {
                legacy360GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "2089" -> {
                legacy910GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "209e" -> {
                legacy910GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "2149" -> {
                legacy910GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "20a3" -> {
                legacy910GestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "20bd" -> {
                legacyTwsAirGestureMapper.entries.firstOrNull { it.value == appGestureId }?.key?.code
                    ?: -1
            }

            "2126" -> {
                // Compares against each Gesture value's code, the same property the forward
                // direction returns.
                protocol5GestureMapper.entries.firstOrNull { it.value.code == appGestureId }?.key?.code
                    ?: -1
            }

            "2128" -> {
                protocol5GestureMapper.entries.firstOrNull { it.value.code == appGestureId }?.key?.code
                    ?: -1
            }

            "2140" -> {
                protocol5GestureMapper.entries.firstOrNull { it.value.code == appGestureId }?.key?.code
                    ?: -1
            }

            "213d" -> {
                protocol5GestureMapper.entries.firstOrNull { it.value.code == appGestureId }?.key?.code
                    ?: -1
            }

            else -> {
                -1
            }
        }
    }

    /**
     * Inverse of userProfileActionId2AppActionId, by a first-match scan over values in declaration
     * order. Example: pid "207d" with 0x00 finds None and returns 0; with 0xAA it finds nothing,
     * since that value appears only in the 360 and 910 tables, and returns -1.
     */
    fun appActionId2UserProfileActionId(
        pid: String,
        appActionId: Int
    ): Int {
        return when (pid) {
            "207d" -> {
                legacyTwsActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "207e" -> {
                legacyTwsActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "2113" -> {
                legacy360ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "2145" -> {
                legacy360ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "20a6" -> {
                legacy360ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "20ac" -> {
                legacy360ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "2089" -> {
                legacy910ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "209e" -> {
                legacy910ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "2149" -> {
                legacy910ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "20a3" -> {
                legacy910ActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "20bd" -> {
                legacyTwsAirActionMapper.entries.firstOrNull { it.value == appActionId }?.key?.code
                    ?: -1
            }

            "2126" -> {
                // Matches on each Action value's id, the same property the forward direction
                // returns.
                protocol5ActionMapper.entries.firstOrNull { it.value.id == appActionId }?.key?.code
                    ?: -1
            }

            "2128" -> {
                protocol5ActionMapper.entries.firstOrNull { it.value.id == appActionId }?.key?.code
                    ?: -1
            }

            "2140" -> {
                protocol5ActionMapper.entries.firstOrNull { it.value.id == appActionId }?.key?.code
                    ?: -1
            }

            "213d" -> {
                protocol5ActionMapper.entries.firstOrNull { it.value.id == appActionId }?.key?.code
                    ?: -1
            }

            else -> {
                -1
            }
        }
    }

}
