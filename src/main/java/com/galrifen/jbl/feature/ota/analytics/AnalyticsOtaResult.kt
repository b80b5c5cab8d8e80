/*
 * Lists OTA outcomes, each with the string logged as its analytics result.
 */
package com.galrifen.jbl.feature.ota.analytics

enum class AnalyticsOtaResult(val value: String) {
    Success("success"),
    Failure("fail"),
    Cancel("cancel"),
}
