/*
 * Installs a process-wide handler for uncaught exceptions. init constructs an instance, and the
 * constructor registers it as the default handler while keeping the handler it replaces. On a
 * crash it logs the throwable through Timber and shows a long toast from a new thread. It then
 * sleeps one second so the toast can appear, and passes the crash to the earlier handler or, if
 * there was none, kills the process.
 */
package com.galrifen.jbl.core.log

import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import kotlin.concurrent.thread
import timber.log.Timber

class CrashHandler private constructor(context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Read before the init block replaces it, so it holds the earlier handler to chain to; null if
     * none was set.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    private val appContext: Context = context.applicationContext
    private var gToast: Toast? = null

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Ends the process on the crashing thread only after the sleep, so the process stays up for about one
     * second.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        val didCatched = handlerException(ex)
        if (!didCatched && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex)
        } else {
            // Give the toast thread time to show before the process goes down
            runCatching { Thread.sleep(INTERVAL_KEEP_ALIVE.toLong()) }
                .onFailure {
                    Log.e(TAG, "CrashHandler was interrupted", it)
                }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex)
            } else {
                android.os.Process.killProcess(android.os.Process.myPid())
                kotlin.system.exitProcess(1)
            }
        }
    }

    private fun handlerException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // A Toast needs a Looper on the thread that creates it, and loop() then blocks this thread
        // so the toast can show.
        thread {
            Looper.prepare()
            gToast?.cancel()
            gToast = null
            gToast = android.widget.Toast.makeText(
                appContext,
                "Sorry，APP Handler Exception",
                android.widget.Toast.LENGTH_LONG
            )
            gToast?.show()
            Looper.loop()
        }
        saveCrashInfo2File(ex)
        return true
    }

    private fun saveCrashInfo2File(thr: Throwable) {
        Timber.tag(TAG).e(
            "============ Handler Exception ============" +
                "${System.lineSeparator()}${Throwable::message.name}:${thr.message}" +
                "${System.lineSeparator()}${Log.getStackTraceString(thr)}" + System.lineSeparator()
        )
    }

    companion object {
        private const val TAG = "CrashHandler"
        private const val INTERVAL_KEEP_ALIVE = 1 * 1000

        /**
         * Calling this twice chains handlers, since the second instance saves the first as its
         * default.
         */
        fun init(context: Context) {
            CrashHandler(context.applicationContext)
        }
    }
}
