/*
 * Two states for a check's progress: still Checking, or Done.
 */
package com.galrifen.jbl.feature.checkmybestfit.model

enum class CheckingStatus {
    Checking,
    Done,
}
