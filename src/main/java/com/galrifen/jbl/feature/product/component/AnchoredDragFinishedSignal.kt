/*
 * Cancellation exception that records an empty stack trace, making each instance cheap to create.
 */
package com.galrifen.jbl.feature.product.component

import java.util.concurrent.CancellationException

private class AnchoredDragFinishedSignal : CancellationException() {
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
