/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows a toast
 * on a thread of its own, logs the throwable through Timber and waits a second. It then hands the
 * exception to the handler that was installed before it, or kills the process if there was none.
 * Building an instance installs it, so init only needs to be called once at startup.
 */
package com.ralteto.quantum.util

import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import java.lang.Thread.UncaughtExceptionHandler
import timber.log.Timber

class CrashHandler private constructor(context: Context) : UncaughtExceptionHandler {

    private val appContext: Context = context.applicationContext
    /**
     * This initializer runs before the init block, so it holds the previous handler, not this one.
     */
    private val defaultHandler: UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        private const val INTERVAL_KEEP_ALIVE = 1000L
        private const val TAG = "CrashHandler"

        // Nothing keeps the instance; the default handler reference set in init keeps it alive.
        fun init(context: Context) {
            CrashHandler(context.applicationContext)
        }
    }

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // handlerException returns true for any non-null throwable, so the else branch runs; the
        // first branch runs only if it returns false.
        if (!handlerException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex)
        } else {
            // Keep the crashing thread alive briefly
            runCatching {
                // The one-second pause gives the toast thread time to show its message before the
                // process goes down.
                Thread.sleep(INTERVAL_KEEP_ALIVE)
            }.onFailure {
                // The interruption is logged rather than rethrown, so the crash is still handed on
                // below.
                Log.e(TAG, "CrashHandler was interrupted", it)
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex)
            } else {
                // With no previous handler, the process is ended here.
                android.os.Process.killProcess(android.os.Process.myPid())
                kotlin.system.exitProcess(1)
            }
        }
    }

    private fun handlerException(throwable: Throwable?): Boolean {
        if (throwable == null) return false

        // Toast needs a thread that has a Looper, so one is prepared and run on a new thread;
        // loop() blocks that thread until the process dies.
        Thread {
            Looper.prepare()
            Toast.makeText(
                appContext,
                "Sorry，APP Handler Exception",
                Toast.LENGTH_LONG
            ).show()
            Looper.loop()
        }.start()

        saveCrashInfo2File(throwable)
        return true
    }

    private fun saveCrashInfo2File(thr: Throwable) {
        // Despite the name, this only logs through Timber, so where the report ends up depends on
        // the Timber trees planted.
        Timber.tag("CrashHandler").e(thr,"CrashHandler")
    }
}
