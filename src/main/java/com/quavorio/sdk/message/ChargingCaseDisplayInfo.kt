/*
 * Holds the charging case's display, wake, language, firmware check and screen-size settings, with
 * -1, null or CaseLangType.NONE marking values not yet set.
 */
package com.quavorio.sdk.message

import com.quavorio.sdk.cst.CaseLangType

/**
 * Every value is in the primary constructor, so equals, hashCode, copy and toString cover all of
 * them, including the nested quickWakeUpInfo.
 */
data class ChargingCaseDisplayInfo(
    var brightnessLevel: Int = -1,
    var messageNotification: Int = -1,
    var messagePreview: Int = -1,
    var screenSaverIndex: Int = -1,
    var screenSaverTime: Int = -1,
    var customizeScreenSaverStatus: Int = -1,
    var dfuCRC32: Int = -1,
    var caseLanguageType: CaseLangType = CaseLangType.NONE,
    var unlockIndicator : Int = -1,
    var tapToWake: Int = -1,
    var quickWakeUpInfo: QuickWakeUpInfo? = null,
    var earbudsLatestVersion : String? = null,
    var caseLatestVersion : String? = null,
    var findMyCaseStatus : Int = -1,
    var caseScreenWidth : Int = -1,
    var caseScreenWHeight : Int = -1
) {
}
