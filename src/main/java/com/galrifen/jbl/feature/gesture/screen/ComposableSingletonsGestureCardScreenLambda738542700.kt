/*
 * Holds a preview lambda that renders GestureCardScreen with callbacks that do nothing. The
 * trailing callback returns false for any two arguments.
 */
@file:Suppress("ktlint:standard:property-naming")

package com.galrifen.jbl.feature.gesture.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$GestureCardScreenKt` {
    internal val gestureCardScreenPreview = composableLambdaInstance(
        738542700,
        false,
    ) @Composable {
        GestureCardScreen(
            {},
            {},
            { _, _ -> },
        ) { _, _ -> false }
    }
}
