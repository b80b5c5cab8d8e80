/*
 * Function object that returns the wrapped InputPhase transition's current segment, with its
 * initial and target phases, on each call.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.Transition

class QuantumLableTextFieldImplKt10(private val transition: Transition<InputPhase>): () -> Transition.Segment<InputPhase> {
    override operator fun invoke(): Transition.Segment<InputPhase> {
        return transition.segment
    }
}
