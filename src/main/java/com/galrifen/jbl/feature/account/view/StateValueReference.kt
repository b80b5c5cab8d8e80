package com.galrifen.jbl.feature.account.view

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Bound property reference to the `value` of a [State].
 */
internal class StateValueReference(obj: Any?) :
    PropertyReference0Impl(obj, State::class.java, "value", "getValue()Ljava/lang/Object;", 0) {

    override fun get(): Any? {
        // Reads the current value on every call; a receiver that is not a State throws
        // ClassCastException.
        return (this.receiver as State<*>).value
    }
}
