/*
 * Maps each safe-listening setting to an ID from 1 to 10, a tag of "RW" or "R", and the KType of
 * its value. These IDs overlap DeviceInfoFeature4's, so a raw ID alone does not say which enum it
 * belongs to.
 */
package com.quavorio.sdk.message

import kotlin.reflect.KType
import kotlin.reflect.typeOf

enum class SafeListeningFeature(val featureId: Int, val fw: String, val returnObjectType: KType) {
    MaximumVolumeLimit(1, "RW", typeOf<SafeListeningMaximumVolumeLimit>()),//最大音量保护
    CurrentVolume(2, "RW", typeOf<Int>()),//当前音量
    DailyTimeLimitSwitch(3, "RW", typeOf<SafeListeningDailyTimeLimitSwitch>()), //时间保护开关
    DailyTimeLimit(4, "RW", typeOf<Int>()),//当前设置的时间
    TodayListenedTime(5, "R", typeOf<Int>()),//当前累计播放时长
    PinCode(6, "RW", typeOf<String>()),//PIN码
    /**
     * Both history entries carry raw ByteArray values, so this enum says nothing about their
     * internal layout.
     */
    AverageVolumeHistory(7, "R", typeOf<ByteArray>()),
    DailyListenedTimeHistory(8, "R", typeOf<ByteArray>()),
    RemindVoiceType(9, "R", typeOf<Int>()),//提醒方式
    PrepareRecordYourVoice(10, "R", typeOf<Int>());//准备录制声纹命令
}
