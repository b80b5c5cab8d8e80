/*
 * Builds the request frame that asks a device for analytics counters, and reassembles the reply
 * frames into one JSON object that maps counter names to values. reqAnalyticsDataCommand wraps a
 * one-byte request sub-command in the 0xaa 0x13 header through combineLen2. Each reply frame is
 * passed to parse, which checks it, appends its data bytes to the shared analyticsPayload and adds
 * its package count to currentPackageCount. Once that count reaches the total announced in the
 * frame, the collected bytes are decoded package by package through the feature enums and
 * flattened by getJson. The unitTest flag sends all logging to standard output instead of Timber.
 */
package com.quavorio.adapter.lorvevel

import org.json.JSONObject
import timber.log.Timber

object AnalyticsCmd {
    val TAG: String
        get() = "AnalyticsCmd"
    /**
     * When true, print and printE write to standard output instead of Timber.
     */
    private var unitTest: Boolean = false
    /**
     * Data bytes collected from reply frames; each accepted frame in parse appends to it, and only
     * setAnalyticsPayload replaces it.
     */
    private var analyticsPayload = byteArrayOf()

    private const val header: Int = 170  //0xaa
    /**
     * The same header and command bytes as header and cmd, written as lowercase hex text.
     */
    const val RET_HEAD = "aa13"
    private const val cmd: Int = 19 //0x13

    /**
     * Offset of the two length bytes in a frame; the sub-command, total package count, frame
     * package count and data follow at offsets 4, 5, 6 and 7.
     */
    private const val payloadIdx = 2
    private const val subSetCmd: Byte = 0x00
    /**
     * parse accepts only frames whose sub-command byte equals subRetCmd, while
     * reqAnalyticsDataCommand sends subReqCmd.
     */
    private const val subRetCmd: Byte = 2
    private const val subReqCmd: Byte = 1

    fun getUnitTest() : Boolean {
        return unitTest
    }
    fun setUnitTest(unitTest: Boolean){
        this.unitTest = unitTest
    }

    fun getAnalyticsPayload() : ByteArray {
        return analyticsPayload
    }

    fun setAnalyticsPayload(analyticsPayload: ByteArray) {
        this.analyticsPayload = analyticsPayload
    }

    /**
     * Packages received so far for the current reply, summed across parse calls and set back to 0
     * after a full decode.
     */
    private var currentPackageCount = 0
    /**
     * Package type byte that starts each package in the collected data and selects which feature
     * enum names its entries.
     */
    enum class PackageID(val id: Int){
        Universal(0x01),
        EQ(0x02),
        Case(0x03);
        companion object {
            fun getName(id: Int): String {
                PackageID.values().forEach { v ->
                    if (id == v.id)  return v.name
                }
                // Unknown ids fall back to Universal, so parse files the map for any unrecognised
                // package under that key.
                return PackageID.Universal.name
            }
        }
    }

    enum class EQFeatureId(val id: Int){
        headphoneEQ0        (0x0000),
        headphoneEQ1        (0x0001),
        headphoneEQ2        (0x0002),
        headphoneEQ3        (0x0003),
        headphoneEQ4        (0x0004),
        headphoneEQ5        (0x0005),
        headphoneEQ6        (0x0006),
        headphoneEQ7        (0x0007),
        headphoneEQ8        (0x0008),
        headphoneEQ9        (0x0009),
        headphoneEQ10       (0x000A),
        headphoneEQ11       (0x000B),
        headphoneEQ12       (0x000C),
        headphoneEQ13       (0x000D),
        headphoneEQ14       (0x000E),
        headphoneEQ15       (0x000F),
        headphoneEQ101      (0x0065),
        headphoneEQ102      (0x0066),
        headphoneEQ103      (0x0067),
        headphoneEQ104      (0x0068),
        headphoneEQ105      (0x0069),
        headphoneEQ106      (0x006A),
        headphoneEQ107      (0x006B),
        headphoneEQ108      (0x006C),
        headphoneEQ201      (0x00C9),
        headphoneEQ202      (0x00CA),
        headphoneEQ230      (0x00E6);
        companion object {
            fun getName(id: Int): String {
                EQFeatureId.values().forEach { v ->
                    if (id == v.id)  return v.name
                }
                // Unknown feature ids map to an empty name, so in parse several unknown features
                // in one package share one key and the last value wins.
                return ""
            }
        }
    }

    enum class CaseFeatureId(val id: Int){
        CasePlayPauseTimes                  (0x0001),
        CaseFastForwardTimes                (0x0002),
        CaseFastBackwardTimes               (0x0003),
        CaseVolumeUpDownTimes               (0x0004),
        CaseASCActionTimes                  (0x0005),
        CaseSpatialSoundActionTimes         (0x0006),
        CaseEQActionTimes                   (0x0007),
        CaseTimerSettingActionTimes         (0x0008),
        CaseAdjustBrightnessTimes           (0x0009),
        CaseChangeWallpaperTimes            (0x000A),
        CaseChangeVoicewareTimes            (0x000B),
        CaseChangeAutoPlayPauseTimes        (0x000C),
        CaseChangeSilentNowTimes            (0x000D),
        CaseChangeMessageSettingTimes       (0x000E),
        CaseFindMyBudsTimes                 (0x000F),
        CaseFlashLightTimes                 (0x0010),
        CaseCallActionTimes                 (0x0011),
        CaseUnlockActionTimes               (0x0012);
        companion object {
            fun getName(id: Int): String {
                CaseFeatureId.values().forEach { v ->
                    if (id == v.id)  return v.name
                }
                return ""
            }
        }
    }

    enum class UniversalFeatureId(val id: Int){
        LowBattWarningTimesL                (0x0001),
        LowBattWarningTimesR                (0x0002),
        LowBattWarningTimesHeadband         (0x0003),
        PlayPauseTimes                      (0x0004),
        VolumeChangeByGestureTimes          (0x0005),
        VolumeChangeByAvrcpTimes            (0x0006),
        PrevNextTimes                       (0x0007),
        ManualPairingTimes                  (0x0008),
        PowerOnDurationTWS                  (0x0009),
        PowerOnDurationSingleL              (0x000A),
        PowerOnDurationSingleR              (0x000B),
        PowerOnDurationHeadband             (0x000C),
        PlaytimeDurationTWS                 (0x000D),
        PlaytimeDurationSingleL             (0x000E),
        PlaytimeDurationSingleR             (0x000F),
        PlaytimeDurationHeadband            (0x0010),
        VoicecallDurationTWS                (0x0011),
        VoicecallDurationSingleL            (0x0012),
        VoicecallDurationSingleR            (0x0013),
        VoicecallDurationHeadband           (0x0014),
        VAActivityTimes                     (0x0015),
        NativeVATimes                       (0x0016),
        GVATimes                            (0x0017),
        AMATimes                            (0x0018),
        XiaoweiTimes                        (0x0019),
        AmbientSoundControlOffDuration      (0x001A),
        ANCDuration                         (0x001B),
        AADuration                          (0x001C),
        TTDuration                          (0x001D),
        DurationAudioMode                   (0x001E),
        DurationVideoMode                   (0x001F),
        DurationGameMode                    (0x0020),
        DurationNormalMode                  (0x0021),
        DurationVoiceAwareOff               (0x0022),
        DurationVoiceAwareHigh              (0x0023),
        DurationVoiceAwareMid               (0x0024),
        DurationVoiceAwareLow               (0x0025),
        SilentNowTimes                      (0x0026),
        AutoOffTimes                        (0x0027),
        AutoWakeupTimes                     (0x0028),
        AutoPlayPauseTimes                  (0x0029),
        AIOTATimes                          (0x002A),
        SpeakToChatTimes                    (0x002B),
        AutoStandbyTimes                    (0x002C),
        DurationSpatialSoundOff             (0x002D),
        DurationSpatialSoundMusic           (0x002E),
        DurationSpatialSoundMovie           (0x002F),
        DurationSpatialSoundGame            (0x0030),
        PsapPlayDuration                    (0x0031),
        NonBalancePlayDuration              (0x0032);
        companion object {
            fun getName(id: Int): String {
                UniversalFeatureId.values().forEach { v ->
                    if (id == v.id)  return v.name
                }
                return ""
            }
        }
    }
    /**
     * Produces header 0xaa 0x13, a little-endian length of 1 and the sub-command, giving the five
     * bytes aa 13 01 00 01.
     */
    @ExperimentalUnsignedTypes
    fun reqAnalyticsDataCommand(): ByteArray? {
        val payload = ArrayList<Byte>()
        payload.add(subReqCmd)
        val payloadBytes: ByteArray = payload.toByteArray()
        val header = byteArrayOf(header.toByte(),cmd.toByte())
        return combineLen2(header, payloadBytes)
    }

    /**
     * Lays out the header, two length bytes with the low byte first, and the payload in an array
     * of payload size plus 4. It expects a two-byte header, because the length is written right
     * after the header but the payload always starts at offset 4. Returns null only for a null
     * payload, and is synchronized on the AnalyticsCmd object.
     */
    @ExperimentalUnsignedTypes
    @Synchronized
    fun combineLen2(header: ByteArray, payload: ByteArray?): ByteArray? {
        if (payload == null) {
            return null
        }
        val data = ByteArray(payload.size + 4)
        System.arraycopy(header, 0, data, 0, header.size)
        // Lengths above 65535 keep only their low 16 bits.
        data[header.size] = (payload!!.size and 0xFF).toUByte().toByte()
        data[header.size + 1] = ((payload!!.size shr 8) and 0xFF).toUByte().toByte()
        System.arraycopy(payload, 0, data, 4, payload.size)
        return data
    }

    fun getCurrentPackageCount() : Int {
        return currentPackageCount
    }

    fun setCurrentPackageCount(count: Int) {
        currentPackageCount = count
    }

    /**
     * Takes one reply frame and returns the JSON text once all announced packages have arrived, or
     * null while more are expected or when a check fails. Example: aa 13 08 00 02 01 01 01 01 04
     * 05 00 has length 8 (size 12 minus 4), sub-command 2, total 1 and count 1. Its data 01 01 04
     * 05 00 decodes to PlayPauseTimes with value 5.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun parse(receivedData: ByteArray): String?{
        print("parse: ${receivedData.toHexString()}")
        // A frame needs at least its 7 fixed bytes: header, length, sub-command, total and count.
        if (receivedData.size < payloadIdx + 5) {
            printE("parse error: received data size(${receivedData.size}) too short")
            return null
        }
        // The length is little-endian in bytes 2 and 3 and must equal the frame size minus 4,
        // meaning everything after the header and length bytes.
        val payloadLength = (receivedData[payloadIdx+1].toUByte().toInt() shl 8) or receivedData[payloadIdx].toUByte().toInt()
        print("parse payloadLength: $payloadLength")
        if ( payloadLength != (receivedData.size - 4)) {
            printE("parse error: current payloadLength($payloadLength)")
            return null
        }
        val subCmd = receivedData[payloadIdx + 2].toUByte().toInt()
        print("parse subCmd: $subCmd")
        if ( subCmd != subRetCmd.toInt() ) {
            printE("parse error: subCmd($subCmd) should be 0x02")
            return null
        }

        val totalPackageCount = receivedData[payloadIdx + 3].toUByte().toInt()
        // This frame's package count is added to the running count before that count is checked
        // against the total announced in this frame.
        currentPackageCount += receivedData[payloadIdx + 4].toUByte().toInt()
        print("parse totalPackageCount: $totalPackageCount currentPackageCount ${currentPackageCount}")
        if ( currentPackageCount > totalPackageCount ) {
            printE("parse error: received currentPackageCount $currentPackageCount more than totalPackageCount $totalPackageCount")
            return null
        }
        println("parse received current packageData: ${receivedData.toHexAppendToByteStr()}")
        // Only bytes from offset 7 onward are kept, and frames are concatenated in arrival order,
        // so one package can be split across frames.
        analyticsPayload += receivedData.copyOfRange(payloadIdx+5,receivedData.size)
        println("parse received current totalPackageData: ${analyticsPayload.toHexAppendToByteStr()}")
        // Decoding happens only when the running count equals the total exactly.
        if (currentPackageCount in totalPackageCount..totalPackageCount) {
            val analyticsMap = mutableMapOf<String, MutableMap<String,Int>>() //with packageID
            var receivedLen = 0
            // Each package is a package id byte, a feature count byte and three bytes per feature.
            // receivedLen counts the feature bytes of earlier packages and i*2 their header bytes,
            // so package i starts at receivedLen + i*2.
            for (i in 0 until totalPackageCount) {
                if (receivedLen + i * 2 + 1 >= analyticsPayload.size) {
                    printE("parse error: package header index out of range, payload size(${analyticsPayload.size})")
                    return null
                }
                val packageID = analyticsPayload[receivedLen+i*2].toUByte().toInt()
                val featureCount = analyticsPayload[receivedLen+i*2+1].toUByte().toInt()
                print("parseData packageIndex: $receivedLen packageID: $packageID featureCount: $featureCount")
                // The last byte of this package sits at receivedLen + i*2 + 1 + featureCount*3,
                // and the whole reply is rejected if that index falls outside the collected data.
                if (receivedLen + i * 2 + 1 + featureCount * 3 >= analyticsPayload.size) {
                    printE("parse error: featureCount($featureCount) exceeds payload size(${analyticsPayload.size})")
                    return null
                }
                val analyticsMapList = mutableMapOf<String, Int>()
                for (j in 0 until featureCount ) {
                    // Each feature is one id byte followed by a 16-bit quantity with the low byte
                    // first; for example 04 05 00 gives id 4 and quantity 5.
                    val featureId = analyticsPayload[receivedLen+i*2+1+j*3+1].toUByte().toInt()
                    var featureQuantity = analyticsPayload[receivedLen+i*2+1+j*3+3].toUByte().toInt() shl 8
                    featureQuantity = featureQuantity or analyticsPayload[receivedLen+i*2+1+j*3+2].toUByte().toInt()
                    // Packages with any other id add no entries here.
                    if (packageID == PackageID.Universal.id){
                        print("parseData ${receivedLen+i*2+1+j*3} ${UniversalFeatureId.getName(featureId)}(0x${featureId.toString(16)}) : $featureQuantity")
                        analyticsMapList[UniversalFeatureId.getName(featureId)] = featureQuantity
                    } else if (packageID == PackageID.EQ.id){
                        print("parseData ${receivedLen+i*2+1+j*3} ${EQFeatureId.getName(featureId)}(0x${featureId.toString(16)}) : $featureQuantity")
                        analyticsMapList[EQFeatureId.getName(featureId)] = featureQuantity
                    } else if (packageID == PackageID.Case.id){
                        print("parseData ${receivedLen+i*2+1+j*3} ${CaseFeatureId.getName(featureId)}(0x${featureId.toString(16)}) : $featureQuantity")
                        analyticsMapList[CaseFeatureId.getName(featureId)] = featureQuantity
                    }
                }
                receivedLen += (featureCount * 3)
                // When a package id repeats, entries already stored win over the new package's
                // entries with the same name, because the old map is copied over the new one.
                if (analyticsMap.containsKey(PackageID.getName(packageID))) {
                    analyticsMapList.putAll(analyticsMap[PackageID.getName(packageID)]!!)
                }
                analyticsMap[PackageID.getName(packageID)] = analyticsMapList
            }
            // Reset so that the next reply starts counting from zero.
            currentPackageCount = 0
            return getJson(analyticsMap).toString()
        }
        printE("parse error: received currentPackageCount($currentPackageCount) != totalPackageCount($totalPackageCount), " +
                "if currentPackageCount == totalPackageCount then parse ")
        return null
    }

    /**
     * Merges the three package maps into one JSON object in the order Universal, EQ, Case, so a
     * name present in more than one map keeps the later value. Returns null for a null map or if
     * JSONObject throws.
     */
    private fun getJson(map: MutableMap<String, MutableMap<String, Int>>?) : JSONObject? {
        if (map == null) {
            printE("getJson error: map is null ")
            return null
        }
        try {
            val jsonObject = JSONObject()
            map[PackageID.Universal.name]?.forEach { (name, quantity) ->
                jsonObject.put(name, quantity)
            }
            map[PackageID.EQ.name]?.forEach { (name, quantity) ->
                jsonObject.put(name, quantity)
            }
            map[PackageID.Case.name]?.forEach { (name, quantity) ->
                jsonObject.put(name, quantity)
            }
            print("getJson jsonObject: $jsonObject ")
            return jsonObject
        }catch (e: Exception) {
            printE("getJson error: Exception - ${e.localizedMessage}")
            return null
        }
    }

    /**
     * Formats bytes as lowercase hex in brackets with a space after every fourth byte; 01 02 03 04
     * 05 gives [ 01020304 05 ], and an empty array gives an empty string.
     */
    private fun ByteArray.toHexAppendToByteStr(): String {
        val stringBuilder = StringBuilder()
        this.forEachIndexed { index, data ->
            if (index == 0)
                stringBuilder.append("[ ")
            stringBuilder.append(String.format("%02x", data))
            if ((index + 1) % 4 == 0) {
                stringBuilder.append(" ")
            }
            if (index == this.size - 1)
                stringBuilder.append(" ]")
        }
        return stringBuilder.toString()
    }

    /**
     * Debug log that goes to standard output when unitTest is set, and otherwise to Timber under
     * the AnalyticsCmd tag.
     */
    private fun print(msg: String){
        if (getUnitTest()){
            println(msg)
        } else {
            Timber.tag(TAG).d(msg)
        }
    }
    /**
     * Same routing as print, but at error level in Timber.
     */
    private fun printE(msg: String){
        if (getUnitTest()){
            println(msg)
        } else {
            Timber.tag(TAG).e(msg)
        }
    }
}
