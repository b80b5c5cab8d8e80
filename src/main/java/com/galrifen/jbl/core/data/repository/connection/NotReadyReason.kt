/*
 * Reasons an OTA cannot start, carried by OtaState.NotReady; some combine two conditions.
 */
package com.galrifen.jbl.core.data.repository.connection

enum class NotReadyReason {
    LowBattery,
    NoDongle,
    NoBashStation,
    NoDongleAndLowBattery,
    NoBashStationAndLowBattery,
    UserprofileInHand,
}
