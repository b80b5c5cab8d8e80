/*
 * Carries one device status report and renders it for logs. enumDeviceStatusType names the kind of
 * status the object holds, and toString prints only the fields for that kind, so a log line hides
 * any other field that happens to be set. All fields are public and mutable with no validation, so
 * keeping them consistent is up to the code that fills them in.
 */
package com.quavorio.bluetooth.retimp

import com.quavorio.bluetooth.constantsimp.EnumAAStatus
import com.quavorio.bluetooth.constantsimp.EnumBooleanStatus
import com.quavorio.bluetooth.constantsimp.EnumDeviceStatusType
import com.quavorio.bluetooth.constantsimp.EnumEqPresetIdx
import com.quavorio.bluetooth.constantsimp.EnumHeadphoneAvailabilityStatus
import com.quavorio.bluetooth.constantsimp.EnumMultiAIStatus
import com.quavorio.bluetooth.constantsimp.EnumUpgradeStatus

class RetDevStatus {

    @JvmField
    var enumDeviceStatusType: EnumDeviceStatusType? = null

    @JvmField
    var enumAncStatus: EnumBooleanStatus? = null

    @JvmField
    var enumAAStatus: EnumAAStatus? = null

    /**
     * Printed through RetAutoOff's own toString in the AUTO_OFF branch.
     */
    @JvmField
    var retAutoOff: RetAutoOff? = null

    @JvmField
    var enumEqPresetIdx: EnumEqPresetIdx? = null

    @JvmField
    var enumMultiAIStatus: EnumMultiAIStatus? = null

    @JvmField
    var enumUpgradeStatus: EnumUpgradeStatus? = null

    @JvmField
    var enumAutoPlayPauseEnableStatus: EnumBooleanStatus? = null

    @JvmField
    var enumTwsConnectionStatus: EnumBooleanStatus? = null

    /**
     * Plain Ints default to 0, so a zero reading cannot be told apart from a field that was never
     * set. No range is checked here.
     */
    @JvmField
    var sealCheckLeft:Int = 0

    @JvmField
    var sealCheckRight:Int = 0

    /**
     * Printed together only in the IN_EAR_STATUS branch, and like the seal checks they default to
     * 0.
     */
    @JvmField
    var inEarLeft:Int = 0

    @JvmField
    var inEarRight:Int = 0

    /**
     * Typed as a headphone availability status rather than the boolean enum used by the other
     * on/off flags.
     */
    @JvmField
    var enumPersoniFiTestModeStatus: EnumHeadphoneAvailabilityStatus? = null

    /**
     * Builds the string with a when over enumDeviceStatusType. Each listed constant returns the
     * type plus its own field or fields. The else branch, which also catches null and any constant
     * without a branch, prints every field. For example, a fresh instance gives
     * RetDevStatus{enumDeviceStatusType=null, enumAncStatus=null, ..., sealCheckLeft=0, ...}.
     */
    override fun toString(): String {
        when (enumDeviceStatusType) {
            EnumDeviceStatusType.ANC ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumAncStatus=" + enumAncStatus +
                        '}';

            EnumDeviceStatusType.AMBIENT_AWARE_MODE ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumAAStatus=" + enumAAStatus +
                        '}';

            EnumDeviceStatusType.AUTO_OFF ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", retAutoOff=" + retAutoOff +
                        '}';

            EnumDeviceStatusType.EQ_PRESET ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumEqPresetIdx=" + enumEqPresetIdx +
                        '}';

            EnumDeviceStatusType.MULTI_AI ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumMultiAIStatus=" + enumMultiAIStatus +
                        '}';

            EnumDeviceStatusType.OTA_UPGRADE_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumUpgradeStatus=" + enumUpgradeStatus +
                        '}';

            EnumDeviceStatusType.AUTO_PLAY_PAUSE_ENABLE_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumAutoPlayPauseEnableStatus=" + enumAutoPlayPauseEnableStatus +
                        '}';

            EnumDeviceStatusType.TWS_CONNECTION_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumTwsConnectionStatus=" + enumTwsConnectionStatus +
                        '}';

            // Example: inEarLeft=1 and inEarRight=0 append ", inEarLeft=1, inEarRight=0" after the
            // type, before the closing brace.
            EnumDeviceStatusType.IN_EAR_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", inEarLeft=" + inEarLeft +
                        ", inEarRight=" + inEarRight +
                        '}';

            // Both sides are printed even when one of them is 0.
            EnumDeviceStatusType.SEAL_CHECK_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", sealCheckLeft=" + sealCheckLeft +
                        ", sealCheckRight=" + sealCheckRight +
                        '}';

            // This is the last listed branch, and any other type value falls to the catch-all
            // below.
            EnumDeviceStatusType.PERSONIFI_TEST_MODE_STATUS ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumPersoniFiTestModeStatus=" + enumPersoniFiTestModeStatus +
                        '}';

            else ->
                return "RetDevStatus{" +
                        "enumDeviceStatusType=" + enumDeviceStatusType +
                        ", enumAncStatus=" + enumAncStatus +
                        ", enumAAStatus=" + enumAAStatus +
                        ", retAutoOff=" + retAutoOff +
                        ", enumEqPresetIdx=" + enumEqPresetIdx +
                        ", enumMultiAIStatus=" + enumMultiAIStatus +
                        ", enumUpgradeStatus=" + enumUpgradeStatus +
                        ", enumAutoPlayPauseEnableStatus=" + enumAutoPlayPauseEnableStatus +
                        ", enumTwsConnectionStatus=" + enumTwsConnectionStatus +
                        ", sealCheckLeft=" + sealCheckLeft +
                        ", sealCheckRight=" + sealCheckRight +
                        ", inEarLeft=" + inEarLeft +
                        ", inEarRight=" + inEarRight +
                        ", enumPersoniFiTestModeStatus=" + enumPersoniFiTestModeStatus +
                        '}';
        }
    }
}
