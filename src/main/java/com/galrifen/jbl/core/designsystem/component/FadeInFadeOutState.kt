/*
 * Mutable holder for a recompose scope, current value and animation items.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.RecomposeScope

internal class FadeInFadeOutState<T> {
    var scope: RecomposeScope? = null
    var current: Any = Any()
    var items = mutableListOf<FadeInFadeOutAnimationItem<T>>()
}
