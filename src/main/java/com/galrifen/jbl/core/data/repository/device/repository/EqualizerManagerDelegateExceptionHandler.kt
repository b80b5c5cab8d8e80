/*
 * Logs every uncaught coroutine exception it receives at error level under the
 * "EqualizerManagerDelegate" tag and does nothing else with it.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * The key passed in becomes this context element's key, and coroutine machinery finds the handler
 * through that key.
 */
class EqualizerManagerDelegateExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val delegate: EqualizerManagerDelegate
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("EqualizerManagerDelegate").e(exception, "error")
    }

}
