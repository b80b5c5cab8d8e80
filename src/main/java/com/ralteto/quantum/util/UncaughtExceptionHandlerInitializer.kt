/*
 * Registers the crash handler through AndroidX App Startup. It declares no dependencies, so it
 * needs no other initializer to run first.
 */
package com.ralteto.quantum.util

import android.content.Context
import androidx.startup.Initializer

class UncaughtExceptionHandlerInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        CrashHandler.init(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
