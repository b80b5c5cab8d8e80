/*
 * Names three outcomes, success, failure and cancel, each carrying a fixed string value.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.analytics

enum class AnalyticsOtaResult(val value: String) {
    Success("success"),
    Failure("fail"),
    Cancel("cancel")

}
