/*
 * Outcome of an account action, sent as an analytics parameter.
 */
package com.galrifen.jbl.feature.account.analytics

enum class ActionResult {
    Success,
    Failed,
    Cancelled,
}
