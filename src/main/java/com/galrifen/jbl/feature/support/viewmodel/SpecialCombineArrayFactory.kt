/*
 * When invoked as a function, it returns a null-filled array with one slot for each flow it was
 * given.
 */
package com.galrifen.jbl.feature.support.viewmodel

import kotlinx.coroutines.flow.Flow

class SpecialCombineArrayFactory(
    private val flows: Array<out Flow<*>>,
) : () -> Array<Any?> {
    override operator fun invoke(): Array<Any?> {
        return arrayOfNulls(flows.size)
    }
}
