/*
 * Logs every coroutine failure that reaches this handler to Timber at error level under a fixed
 * tag. It joins a coroutine context under whatever key the caller passes in.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

internal class EqualizerExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val delegate: EqualizerManagerDelegate
) : AbstractCoroutineContextElement(key = key), CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {

        Timber.tag(tag = "EqualizerManagerDelegate").e(exception, "error")
    }
}
