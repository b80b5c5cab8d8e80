/*
 * Lists the fixed set of OTA outcomes reported as a Response; unlike the other models here, it has
 * no fields and no Serializable annotation.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class OtaStatus : Response {
    Unknown,
    Started,
    Canceled,
    Failed,
    Succeed,
    Reboot,
    TransferDone,
    Connection,
    TimeOut,
    VersionCheckFailed,
    GaIsTakingUpgrading,
    AmaIsTakingUpgrading,
    XiaoweiIsTakingUpgrading,
    JblIsTakingUpgrading,
    AiAppIsTakingUpgrading,
    NotAllowed,
}
