/*
 * Holds one shared composable lambda that emits nothing, for places that require content.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable

object `ComposableSingletons$QuantumBottomSheetKt` {

    /**
     * Empty composable content.
     */
    internal val emptyContent: @Composable () -> Unit = {}
}
