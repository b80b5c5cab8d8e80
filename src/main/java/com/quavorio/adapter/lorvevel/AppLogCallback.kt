/*
 * Forwards messages from the lorvevel logger callback to Timber at debug level, tagged SDK_LOG.
 */
package com.quavorio.adapter.lorvevel

import com.lorvevel.liblogger.printer.CallbackPrinter
import timber.log.Timber

class AppLogCallback : CallbackPrinter.ILogCallback {
    override fun outputLog(message: String) {
        Timber.tag("SDK_LOG").d(message)
    }
}
