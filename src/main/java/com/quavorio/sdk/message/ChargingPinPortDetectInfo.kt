/*
 * Carries one charging-port check: a Boolean status plus water and overheating results held as
 * Int.
 */
package com.quavorio.sdk.message

data class ChargingPinPortDetectInfo(var status: Boolean, var isWaterDetected : Int, var isOverheatingDetected : Int)
