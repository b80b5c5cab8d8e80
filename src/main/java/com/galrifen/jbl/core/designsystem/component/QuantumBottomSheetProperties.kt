/*
 * Holds the settings of a bottom sheet: whether back press or an outside click dismisses it, the
 * secure flag policy, and whether decor fits system windows. equals and hashCode compare by value
 * over all four fields, so two instances with the same settings are equal.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.window.SecureFlagPolicy

class QuantumBottomSheetProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    val decorFitsSystemWindows: Boolean = false,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumBottomSheetProperties) return false

        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false

        return decorFitsSystemWindows == other.decorFitsSystemWindows
    }

    /**
     * Combines the fields with a multiplier of 31 in the order equals checks them, so equal
     * instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        return result
    }
}
