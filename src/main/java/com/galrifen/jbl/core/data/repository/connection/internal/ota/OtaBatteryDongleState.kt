/*
 * Battery and dongle precondition results checked before an OTA update starts.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.ota

enum class OtaBatteryDongleState {
    LowBattery,
    NoDongle,
    NoBaseStation,
    NoDongleLowBattery,
    NoBaseStationLowBattery,
    Available
}
