package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable

/**
 * Holds one composable lambda that emits nothing, for empty content slots.
 */
object `ComposableSingletons$QuantumBottomSheetKt` {

    /**
     * Lambda #734902992: empty composable content.
     */
    internal val `lambda$734902992`: @Composable () -> Unit = {}
}
