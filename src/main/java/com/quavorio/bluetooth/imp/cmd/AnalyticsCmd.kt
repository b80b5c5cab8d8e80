/*
 * Builds the request for device analytics counters and turns the reply, which may arrive as
 * several frames, into one flat JSON string. reqAnalyticsDataCommand produces the outgoing frame.
 * The caller passes each reply frame to parse, which checks the frame's length and sub command,
 * adds the frame's package-number byte to currentPackageCount and appends its data bytes to
 * analyticsPayload. When that running sum equals the frame's total package count, parse walks the
 * collected bytes package by package and maps feature IDs to enum names. getJson then copies the
 * known names into one JSONObject. The counter and buffer live in a singleton and persist between
 * calls, so frames of one reply must arrive in order and replies must not interleave.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.bluetooth.utilsimp.ArrayUtil
import com.quavorio.common.commands.CmdBase
import org.json.JSONObject
import timber.log.Timber

/**
 * As a Kotlin object it holds a single shared copy of currentPackageCount and analyticsPayload for
 * the whole process.
 */
object AnalyticsCmd: CmdBase() {
    // Enum class for package ID values
    enum class PackageID(val id: Int) {
        Universal(1),
        EQ(2),
        CASE(3);

        companion object {
            /**
             * Scans the entries in order. An unmatched ID, such as 9, returns "Universal" rather
             * than an empty string, so parse files unknown packages under that key.
             */
            fun getName(id: Int): String {
                for (entry in PackageID.entries.toTypedArray()) {
                    if (id == entry.id) {
                        return entry.name
                    }
                }
                return "Universal"
            }
        }
    }

    // Enum class for universal FeatureId values
    enum class UniversalFeatureId(val id: Int) {
        /**
         * Entry names are used verbatim as JSON keys. getJson lists every key by string, so a new
         * entry also needs a matching line there before its value can reach the output.
         */
        lowBattWarningTimesL(1),
        lowBattWarningTimesR(2),
        lowBattWarningTimesHeadband(3),
        playPauseTimes(4),
        volumeChangeByGestureTimes(5),
        volumeChangeByAvrcpTimes(6),
        prevNextTimes(7),
        manualPairingTimes(8),
        powerOnDurationTWS(9),
        powerOnDurationSingleL(10),
        powerOnDurationSingleR(11),
        powerOnDurationHeadband(12),
        playtimeDurationTWS(13),
        playtimeDurationSingleL(14),
        playtimeDurationSingleR(15),
        playtimeDurationHeadband(16),
        voicecallDurationTWS(17),
        voicecallDurationSingleL(18),
        voicecallDurationSingleR(19),
        voicecallDurationHeadband(20),
        vAActivityTimes(21),
        nativeVATimes(22),
        gATimes(23),
        aMATimes(24),
        xiaoweiTimes(25),
        ambientSoundControlOffDuration(26),
        ancDuration(27),
        aaDuration(28),
        ttDuration(29),
        durationAudioMode(30),
        durationVideoMode(31),
        durationGameMode(32),
        durationNormalMode(33),
        durationVoiceAwareOff(34),
        durationVoiceAwareHigh(35),
        durationVoiceAwareMid(36),
        durationVoiceAwareLow(37),
        silentNowTimes(38),
        autoOffTimes(39),
        autoWakeupTimes(40),
        autoPlayPauseTimes(41),
        aioTATimes(42),
        speakToChatTimes(43),
        autoStandbyTimes(44),
        durationSpatialSoundOff(45),
        durationSpatialSoundMusic(46),
        durationSpatialSoundMovie(47),
        durationSpatialSoundGame(48),
        psapPlayDuration(49),
        nonBalancePlayDuration(50);

        companion object {
            /**
             * Returns "" for an unmatched ID such as 0. parse then stores the count under the key
             * "", which getJson never reads, so unknown features are silently dropped; a later
             * unknown feature in the same package overwrites the earlier one.
             */
            fun getName(id: Int): String {
                for (entry in entries.toTypedArray()) {
                    if (id == entry.id) {
                        return entry.name
                    }
                }
                return ""
            }
        }
    }

    // Enum class for EQ FeatureId values
    enum class EQFeatureId(val id: Int) {
        /**
         * The IDs are sparse: 0 to 15, 101 to 108, 201, 202 and 230. parse reads the feature ID
         * from one unsigned byte, so any new entry must stay within 0..255.
         */
        headphoneEQ0(0),
        headphoneEQ1(1),
        headphoneEQ2(2),
        headphoneEQ3(3),
        headphoneEQ4(4),
        headphoneEQ5(5),
        headphoneEQ6(6),
        headphoneEQ7(7),
        headphoneEQ8(8),
        headphoneEQ9(9),
        headphoneEQ10(10),
        headphoneEQ11(11),
        headphoneEQ12(12),
        headphoneEQ13(13),
        headphoneEQ14(14),
        headphoneEQ15(15),
        headphoneEQ101(101),
        headphoneEQ102(102),
        headphoneEQ103(103),
        headphoneEQ104(104),
        headphoneEQ105(105),
        headphoneEQ106(106),
        headphoneEQ107(107),
        headphoneEQ108(108),
        headphoneEQ201(201),
        headphoneEQ202(202),
        headphoneEQ230(230);

        companion object {
            /**
             * Returns "" on no match, with the same dropping effect as the universal lookup.
             */
            fun getName(id: Int): String {
                for (entry in entries.toTypedArray()) {
                    if (id == entry.id) {
                        return entry.name
                    }
                }
                return ""
            }
        }
    }

    // Enum class for CASE FeatureId values
    enum class CaseFeatureId(val id: Int) {
        /**
         * The IDs start at 1 and skip 2, so a feature ID of 2 inside a CASE package resolves to ""
         * and never reaches the JSON.
         */
        casePlayPauseTimes(1),
        caseASCActionTimes(3),
        caseSpatialSoundActionTimes(4),
        caseEQActionTimes(5),
        caseTimerSettingActionTimes(6),
        caseAdjustBrightnessTimes(7),
        caseChangeWallpaperTimes(8),
        caseChangeVoicewareTimes(9),
        caseChangeAutoPlayPauseTimes(10),
        caseChangeSilentNowTimes(11),
        caseChangeMessageSettingTimes(12),
        caseFindMyBudsTimes(13),
        caseFlashLightTimes(14),
        caseCallActionTimes(15),
        caseUnlockActionTimes(16);

        companion object {
            fun getName(id: Int): String {
                for (entry in entries.toTypedArray()) {
                    if (id == entry.id) {
                        return entry.name
                    }
                }
                return ""
            }
        }
    }

    /**
     * When true, print and printE write to standard output instead of Timber, so parse can run in
     * a plain JVM test.
     */
    var unitTest = false

    private const val subSetCmd = 0x00.toByte()
    /**
     * Sum of the package-number bytes received so far. It is reset to 0 after a full parse, a
     * package range error or a package count overflow.
     */
    var currentPackageCount = 0
    /**
     * subReqCmd is the only payload byte of the request. subRetCmd is the value parse requires at
     * offset 4 of every reply frame.
     */
    private val subReqCmd = 0x01.toByte()
    private val subRetCmd = 0x02.toByte()
    /**
     * Offset of the two-byte length field. parse never checks bytes 0 and 1 of a reply.
     */
    private val payloadIdx = 2
    /**
     * Data bytes of every accepted frame since the last reset, concatenated in arrival order. Package headers are read
     * from offset 0 of this array.
     */
    var analyticsPayload = byteArrayOf()
    /**
     * header and cmd become the first two bytes of the request; RET_HEAD is their lowercase hex
     * text.
     */
    private var header: Int = 0xAA
    private var cmd: Int = 0x13
    const val RET_HEAD = "aa13"
    val TAG: String = "AnalyticsCmd"

    /**
     * Builds the two-byte prefix 0xAA 0x13 and a one-byte payload 0x01, then hands both to
     * combineLen2 to form the frame.
     */
    fun reqAnalyticsDataCommand(): ByteArray {
        val payload = mutableListOf<Byte>()
        payload.add(subReqCmd)

        val headerToCmd = byteArrayOf(header.toByte(), cmd.toByte())

        return combineLen2(headerToCmd, payload.toByteArray())
    }

    /**
     * Returns JSON text only for the frame that completes the set, and null for an intermediate
     * frame or any rejected frame. A frame rejected for length or sub command leaves the
     * accumulated state as it was. A count overflow or an out-of-range package clears both the
     * counter and the buffer.
     */
    fun parse(receivedData: ByteArray): String? {
        var payloadIndx = payloadIdx

        // header, payload length, sub cmd, total package count and current package number
        if (receivedData.size < payloadIdx + 5) {
            printE("parse error: received data too short(${receivedData.size})")
            return null
        }

        // payload length
        val payloadLength = (receivedData[payloadIndx].toInt() and 0xFF) or
                            ((receivedData[payloadIndx + 1].toInt() and 0xFF) shl 8)
        print("parse payloadLength: $payloadLength")
        // The length must cover everything after the first four bytes; a 10-byte frame must
        // declare 6. The minimum-size check above means a 7-byte frame declares 3 and carries no
        // data bytes.
        if (payloadLength != (receivedData.size - 4)) {
            printE("parse error: current payloadLength($payloadLength)")
            return null
        }
        payloadIndx += 2

        // sub cmd
        val subCmd = receivedData[payloadIndx].toInt() and 0xFF
        print("parse subCmd: $subCmd")
        if (subCmd != subRetCmd.toInt()) {
            printE("parse error: subCmd($subCmd) should be 0x02")
            return null
        }
        payloadIndx += 1

        // total package count
        val totalPackageCount = receivedData[payloadIndx].toInt() and 0xFF
        payloadIndx += 1

        // current package number
        currentPackageCount += (receivedData[payloadIndx].toInt() and 0xFF)
        payloadIndx += 1

        print("parse totalPackageCount: $totalPackageCount currentPackageCount $currentPackageCount")
        // An overshoot discards everything collected so far. For example, a total of 2 with frames
        // numbered 1 and then 2 gives a sum of 3.
        if (currentPackageCount > totalPackageCount) {
            printE("parse error: received currentPackageCount $currentPackageCount more than totalPackageCount $totalPackageCount")
            currentPackageCount = 0
            analyticsPayload = byteArrayOf()
            return null
        }

        // current package data
        println("parse received current packageData: ${ArrayUtil.toHexAppendToByteStr(receivedData)}")
        // Everything from offset 7 to the end of the frame is data. Using += builds a new array on
        // every frame rather than growing the old one.
        analyticsPayload += receivedData.copyOfRange(payloadIndx, receivedData.size)
        println("parse received current totalPackageData: ${ArrayUtil.toHexAppendToByteStr(analyticsPayload)}")

        // Together the two comparisons mean the sum equals the total. Any smaller sum falls to the
        // else branch and waits for more frames.
        if (currentPackageCount >= totalPackageCount && currentPackageCount <= totalPackageCount) {
            // get total data
            var packageID = 0
            var packageCount = 0
            var featureID = 0
            var featureCount = 0
            var index = 0
            val mapAnalyticsPackages = mutableMapOf<String, MutableMap<String, Int>>()
            // The same count that decided completion is used as the number of package headers to
            // read from the buffer.
            for (i in 0 until totalPackageCount) {
                // get packageID and packageCount
                if (index + (i*2) + 1 >= analyticsPayload.size) {
                    printE("parse error: package header out of range, payload size(${analyticsPayload.size})")
                    currentPackageCount = 0
                    analyticsPayload = byteArrayOf()
                    return null
                }
                packageID = analyticsPayload[index + (i*2)].toInt() and 0xFF
                packageCount = analyticsPayload[index + (i*2) + 1].toInt() and 0xFF
                // The last byte of the last feature lies at index + i*2 + 1 + packageCount*3, so
                // requiring that offset to be below the size keeps every feature read in range. A
                // package with a count of 0 needs only its two header bytes.
                if (index + (i*2) + 1 + packageCount * 3 >= analyticsPayload.size) {
                    printE("parse error: package features out of range, payload size(${analyticsPayload.size})")
                    currentPackageCount = 0
                    analyticsPayload = byteArrayOf()
                    return null
                }
                print("parseData package[$index]: ID($packageID) - Count($packageCount)")

                // get featureId and featureCount, 3 bytes per feature after the package count
                val mapAnalytics = mutableMapOf<String, Int>()
                // Each feature takes 3 bytes after the count byte: an ID, then the low and high
                // bytes of the value. For a payload of 01 02 04 05 00 07 0A 00, the first feature
                // sits at offset 1, with ID 4 (playPauseTimes) at offset 2 and value 5 from
                // offsets 3 and 4. The second sits at offset 4, with ID 7 (prevNextTimes) and
                // value 10.
                for (j in 0 until packageCount) {
                    val featureIndex = index + (i*2) + 1 + j*3
                    featureID = analyticsPayload[featureIndex + 1].toInt() and 0xFF
                    // In Kotlin, infix and and shl share a precedence and group left to right, so
                    // this reads as (high and 0xFF) shl 8. The result lies in 0..65535.
                    featureCount = (analyticsPayload[featureIndex + 3].toInt() and 0xFF shl 8) or
                            (analyticsPayload[featureIndex + 2].toInt() and 0xFF)
                    print("parseData feature[$featureIndex]: Id($featureID) - value($featureCount)")

                    // A package ID other than 1, 2 or 3 matches no branch, so its features are
                    // skipped and its map stays empty.
                    if (packageID == PackageID.Universal.id) {
                        val nameE = UniversalFeatureId.getName(featureID)
                        mapAnalytics[nameE] = featureCount

                    } else if (packageID == PackageID.EQ.id) {
                        val nameE = EQFeatureId.getName(featureID)
                        mapAnalytics[nameE] = featureCount
                    } else if (packageID == PackageID.CASE.id) {
                        val nameE = CaseFeatureId.getName(featureID)
                        mapAnalytics[nameE] = featureCount
                    }
                }
                // Only the feature bytes are added here. The 2 header bytes of each package are
                // counted by the i*2 term instead.
                index += packageCount * 3

                // update
                if (mapAnalyticsPackages[PackageID.getName(packageID)] != null) {
                    val oldMapAnalytics = mapAnalyticsPackages[PackageID.getName(packageID)]
                    mapAnalytics.putAll(oldMapAnalytics!!)
                }
                mapAnalyticsPackages[PackageID.getName(packageID)] = mapAnalytics
            }
            // The counter and the payload are cleared here.
            currentPackageCount = 0
            analyticsPayload = byteArrayOf()

            // A null from getJson is turned into the text "null" by Kotlin's nullable toString,
            // rather than being returned as null.
            return getJson(mapAnalyticsPackages).toString()
        } else {
            printE("parse error: received currentPackageCount($currentPackageCount) != totalPackageCount($totalPackageCount), if currentPackageCount == totalPackageCount then parse ")

            return null
        }
    }

    /**
     * Flattens all three package maps into a single object with no package level. Names absent
     * from the maps are skipped, so the output holds only the features that were actually
     * reported. The enum names in the three groups do not overlap, so no key overwrites another.
     */
    private fun getJson(map: Map<String, Map<String, Int>>?): JSONObject? {
        if (map == null) {
            printE("getJson error: map is null ")
            return null
        }

        // Any exception thrown while building the object is logged and turned into a null result.
        return try {
            // init jsonObject
            val jsonObject = JSONObject()

            // Universal
            val universal = map["Universal"]
            // Universal keys are added first, then EQ, then CASE. Each key is added only when the
            // device reported that feature.
            universal?.let {
                universal["gATimes"]?.let { jsonObject.put("gATimes", it) }
                universal["aMATimes"]?.let { jsonObject.put("aMATimes", it) }
                universal["xiaoweiTimes"]?.let { jsonObject.put("xiaoweiTimes", it) }
                universal["nativeVATimes"]?.let { jsonObject.put("nativeVATimes", it) }
                universal["playPauseTimes"]?.let { jsonObject.put("playPauseTimes", it) }
                universal["volumeChangeByGestureTimes"]?.let { jsonObject.put("volumeChangeByGestureTimes", it) }
                universal["volumeChangeByAvrcpTimes"]?.let { jsonObject.put("volumeChangeByAvrcpTimes", it) }
                universal["prevNextTimes"]?.let { jsonObject.put("prevNextTimes", it) }
                universal["vAActivityTimes"]?.let { jsonObject.put("vAActivityTimes", it) }
                universal["manualPairingTimes"]?.let { jsonObject.put("manualPairingTimes", it) }
                universal["powerOnDurationTWS"]?.let { jsonObject.put("powerOnDurationTWS", it) }
                universal["powerOnDurationSingleL"]?.let { jsonObject.put("powerOnDurationSingleL", it) }
                universal["powerOnDurationSingleR"]?.let { jsonObject.put("powerOnDurationSingleR", it) }
                universal["powerOnDurationHeadband"]?.let { jsonObject.put("powerOnDurationHeadband", it) }
                universal["playtimeDurationTWS"]?.let { jsonObject.put("playtimeDurationTWS", it) }
                universal["playtimeDurationSingleL"]?.let { jsonObject.put("playtimeDurationSingleL", it) }
                universal["playtimeDurationSingleR"]?.let { jsonObject.put("playtimeDurationSingleR", it) }
                universal["playtimeDurationHeadband"]?.let { jsonObject.put("playtimeDurationHeadband", it) }
                universal["voicecallDurationTWS"]?.let { jsonObject.put("voicecallDurationTWS", it) }
                universal["voicecallDurationSingleL"]?.let { jsonObject.put("voicecallDurationSingleL", it) }
                universal["voicecallDurationSingleR"]?.let { jsonObject.put("voicecallDurationSingleR", it) }
                universal["voicecallDurationHeadband"]?.let { jsonObject.put("voicecallDurationHeadband", it) }
                universal["lowBattWarningTimesL"]?.let { jsonObject.put("lowBattWarningTimesL", it) }
                universal["lowBattWarningTimesR"]?.let { jsonObject.put("lowBattWarningTimesR", it) }
                universal["lowBattWarningTimesHeadband"]?.let { jsonObject.put("lowBattWarningTimesHeadband", it) }
                universal["ambientSoundControlOffDuration"]?.let { jsonObject.put("ambientSoundControlOffDuration", it) }
                universal["ancDuration"]?.let { jsonObject.put("ancDuration", it) }
                universal["aaDuration"]?.let { jsonObject.put("aaDuration", it) }
                universal["ttDuration"]?.let { jsonObject.put("ttDuration", it) }
                universal["durationAudioMode"]?.let { jsonObject.put("durationAudioMode", it) }
                universal["durationVideoMode"]?.let { jsonObject.put("durationVideoMode", it) }
                universal["durationGameMode"]?.let { jsonObject.put("durationGameMode", it) }
                universal["durationNormalMode"]?.let { jsonObject.put("durationNormalMode", it) }
                universal["durationVoiceAwareOff"]?.let { jsonObject.put("durationVoiceAwareOff", it) }
                universal["durationVoiceAwareHigh"]?.let { jsonObject.put("durationVoiceAwareHigh", it) }
                universal["durationVoiceAwareMid"]?.let { jsonObject.put("durationVoiceAwareMid", it) }
                universal["durationVoiceAwareLow"]?.let { jsonObject.put("durationVoiceAwareLow", it) }
                universal["silentNowTimes"]?.let { jsonObject.put("silentNowTimes", it) }
                universal["autoOffTimes"]?.let { jsonObject.put("autoOffTimes", it) }
                universal["autoWakeupTimes"]?.let { jsonObject.put("autoWakeupTimes", it) }
                universal["autoPlayPauseTimes"]?.let { jsonObject.put("autoPlayPauseTimes", it) }
                universal["aioTATimes"]?.let { jsonObject.put("aioTATimes", it) }
                universal["speakToChatTimes"]?.let { jsonObject.put("speakToChatTimes", it) }
                universal["autoStandbyTimes"]?.let { jsonObject.put("autoStandbyTimes", it) }
                universal["durationSpatialSoundOff"]?.let { jsonObject.put("durationSpatialSoundOff", it) }
                universal["durationSpatialSoundMusic"]?.let { jsonObject.put("durationSpatialSoundMusic", it) }
                universal["durationSpatialSoundMovie"]?.let { jsonObject.put("durationSpatialSoundMovie", it) }
                universal["durationSpatialSoundGame"]?.let { jsonObject.put("durationSpatialSoundGame", it) }
                universal["psapPlayDuration"]?.let { jsonObject.put("psapPlayDuration", it) }
                universal["nonBalancePlayDuration"]?.let { jsonObject.put("nonBalancePlayDuration", it) }
            }

            // EQ
            val eq = map["EQ"]
            // EQ values are keyed headphoneEQ plus the numeric ID, including headphoneEQ0, because
            // the EQ IDs start at 0.
            eq?.let {
                eq["headphoneEQ0"]?.let { jsonObject.put("headphoneEQ0", it) }
                eq["headphoneEQ1"]?.let { jsonObject.put("headphoneEQ1", it) }
                eq["headphoneEQ2"]?.let { jsonObject.put("headphoneEQ2", it) }
                eq["headphoneEQ3"]?.let { jsonObject.put("headphoneEQ3", it) }
                eq["headphoneEQ4"]?.let { jsonObject.put("headphoneEQ4", it) }
                eq["headphoneEQ5"]?.let { jsonObject.put("headphoneEQ5", it) }
                eq["headphoneEQ6"]?.let { jsonObject.put("headphoneEQ6", it) }
                eq["headphoneEQ7"]?.let { jsonObject.put("headphoneEQ7", it) }
                eq["headphoneEQ8"]?.let { jsonObject.put("headphoneEQ8", it) }
                eq["headphoneEQ9"]?.let { jsonObject.put("headphoneEQ9", it) }
                eq["headphoneEQ10"]?.let { jsonObject.put("headphoneEQ10", it) }
                eq["headphoneEQ11"]?.let { jsonObject.put("headphoneEQ11", it) }
                eq["headphoneEQ12"]?.let { jsonObject.put("headphoneEQ12", it) }
                eq["headphoneEQ13"]?.let { jsonObject.put("headphoneEQ13", it) }
                eq["headphoneEQ14"]?.let { jsonObject.put("headphoneEQ14", it) }
                eq["headphoneEQ15"]?.let { jsonObject.put("headphoneEQ15", it) }
                eq["headphoneEQ101"]?.let { jsonObject.put("headphoneEQ101", it) }
                eq["headphoneEQ102"]?.let { jsonObject.put("headphoneEQ102", it) }
                eq["headphoneEQ103"]?.let { jsonObject.put("headphoneEQ103", it) }
                eq["headphoneEQ104"]?.let { jsonObject.put("headphoneEQ104", it) }
                eq["headphoneEQ105"]?.let { jsonObject.put("headphoneEQ105", it) }
                eq["headphoneEQ106"]?.let { jsonObject.put("headphoneEQ106", it) }
                eq["headphoneEQ107"]?.let { jsonObject.put("headphoneEQ107", it) }
                eq["headphoneEQ108"]?.let { jsonObject.put("headphoneEQ108", it) }
                eq["headphoneEQ201"]?.let { jsonObject.put("headphoneEQ201", it) }
                eq["headphoneEQ202"]?.let { jsonObject.put("headphoneEQ202", it) }
                eq["headphoneEQ230"]?.let { jsonObject.put("headphoneEQ230", it) }
            }

            // Case
            val caseA = map["CASE"]
            // CASE keys all carry the "case" prefix, which keeps them apart from the universal
            // names.
            caseA?.let {
                caseA["casePlayPauseTimes"]?.let { jsonObject.put("casePlayPauseTimes", it) }
                caseA["caseASCActionTimes"]?.let { jsonObject.put("caseASCActionTimes", it) }
                caseA["caseSpatialSoundActionTimes"]?.let { jsonObject.put("caseSpatialSoundActionTimes", it) }
                caseA["caseEQActionTimes"]?.let { jsonObject.put("caseEQActionTimes", it) }
                caseA["caseTimerSettingActionTimes"]?.let { jsonObject.put("caseTimerSettingActionTimes", it) }
                caseA["caseAdjustBrightnessTimes"]?.let { jsonObject.put("caseAdjustBrightnessTimes", it) }
                caseA["caseChangeWallpaperTimes"]?.let { jsonObject.put("caseChangeWallpaperTimes", it) }
                caseA["caseChangeVoicewareTimes"]?.let { jsonObject.put("caseChangeVoicewareTimes", it) }
                caseA["caseChangeAutoPlayPauseTimes"]?.let { jsonObject.put("caseChangeAutoPlayPauseTimes", it) }
                caseA["caseChangeSilentNowTimes"]?.let { jsonObject.put("caseChangeSilentNowTimes", it) }
                caseA["caseChangeMessageSettingTimes"]?.let { jsonObject.put("caseChangeMessageSettingTimes", it) }
                caseA["caseFindMyBudsTimes"]?.let { jsonObject.put("caseFindMyBudsTimes", it) }
                caseA["caseFlashLightTimes"]?.let { jsonObject.put("caseFlashLightTimes", it) }
                caseA["caseCallActionTimes"]?.let { jsonObject.put("caseCallActionTimes", it) }
                caseA["caseUnlockActionTimes"]?.let { jsonObject.put("caseUnlockActionTimes", it) }
            }

            print("getJson jsonObject: $jsonObject ")

            jsonObject
        } catch (e: Exception) {
            printE("getJson error: Exception - ${e.localizedMessage}")

            null
        }
    }

    /**
     * Debug-level logging tagged with TAG, or standard output when unitTest is true.
     */
    private fun print(msg :String) {
        if(unitTest) {
            println(msg)

        }else {
            Timber.tag(TAG).d(msg)
        }
    }

    /**
     * Error-level logging for rejected frames and failures, routed the same way as print.
     */
    private fun printE(msg :String) {
        if(unitTest) {
            println(msg)
        }else {
            Timber.tag(TAG).e(msg)
        }
    }
}
