/*
 * Function object that returns the wrapped transition's current target state as Any? on each call.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.Transition

class QuantumLableTextFieldImplKt5(private val transition: Transition<*>): () -> Any? {
    override operator fun invoke(): Any? {
        return transition.targetState
    }
}
