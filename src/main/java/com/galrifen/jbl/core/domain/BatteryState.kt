/*
 * Holds battery readings in one of three shapes: one headband battery with charging flags;
 * separate left, right and case levels; or mic, case and signal levels. A null percent means
 * unknown, and low flags default to true.
 */
package com.galrifen.jbl.core.domain

sealed interface BatteryState {

    companion object {
        /**
         * Fallback threshold used when a state is built without a product-specific value.
         */
        private const val DEFAULT_LOW_BATTERY_VALUE = 20
    }

    data class HeadBandBatteryState(
        val isChargingSupported: Boolean = false,
        val isCharging: Boolean = false,
        val percent: Int? = null,
        val lowBattery: Boolean = true,
        val lowBatteryValue: Int = DEFAULT_LOW_BATTERY_VALUE,
    ): BatteryState

    data class TwsBatteryState(
        val leftPercent: Int? = null,
        val rightPercent: Int? = null,
        val casePercent: Int? = null,
        val leftLowBattery: Boolean = true,
        val rightLowBattery: Boolean = true,
        val caseLowBattery: Boolean = true,
        val lowBatteryValue: Int = DEFAULT_LOW_BATTERY_VALUE,
    ): BatteryState

    data class WirelessBatteryState(
        val micPercent: Int? = null,
        val casePercent: Int? = null,
        val signalPercent: Int? = null,
        val caseLowBattery: Boolean = true,
        val lowBatteryValue: Int = DEFAULT_LOW_BATTERY_VALUE,
    ): BatteryState
}
