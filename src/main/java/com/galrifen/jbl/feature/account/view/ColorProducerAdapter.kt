/*
 * Wraps a plain function that returns a Color so it can be used wherever a ColorProducer is
 * expected, and forwards each invoke to that function.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a color-returning function to [ColorProducer]; equality follows the wrapped function.
 */
internal class ColorProducerAdapter(private val function: () -> Color) : ColorProducer, FunctionAdapter {

    override fun invoke(): Color {
        return this.function.invoke()
    }

    override fun equals(other: Any?): Boolean {
        if (other is ColorProducer && other is FunctionAdapter) {
            // Two adapters are equal only when they wrap the very same function object, so
            // rewrapping one lambda yields equal producers.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        // The hash comes from the same delegate as equality, which keeps equal adapters hashing
        // alike.
        return getFunctionDelegate().hashCode()
    }
}
