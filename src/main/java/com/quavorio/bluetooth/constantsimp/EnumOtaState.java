/*
 * OTA progress, completion, reboot, cancel, failure, unknown and init states.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumOtaState {
    Progress,
    TransferDone,
    Success,
    Reboot,
    Canceled,
    Fail,
    GAV_IS_UPDATING,
    Unknown,
    Init,
}
