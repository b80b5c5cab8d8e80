/*
 * Sends Timber output to a text file named after the moment the tree is created. Assert-level
 * messages go only to Logcat through Log.wtf. Every other message is posted to a background
 * HandlerThread. That thread stamps each message with its creation time in a fixed zone, appends
 * it to a shared FileWriter and flushes. The writer is opened in init. If opening fails, or any
 * later write fails, the writer is set to null and later messages are silently dropped.
 */
package com.galrifen.jbl.core.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import java.io.File
import java.io.FileWriter
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char
import kotlinx.datetime.format
import kotlinx.datetime.toLocalDateTime
import timber.log.Timber

class FileTree(
    private val logFileDir: File
) : Timber.Tree() {
    companion object {
        private const val TAG = "FileTree"
        /**
         * Assert messages of this length or longer are split into several Log.wtf calls.
         */
        private const val MAX_LOG_LENGTH = 4000
    }

    private val logDateFormat: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
        year()
        char('-')
        monthNumber()
        char('-')
        day()
        char(' ')
        hour()
        char(':')
        minute()
        char(':')
        second()
        char('.')
        secondFraction(3)
    }
    /**
     * The same fixed zone sets both the file name and each line's timestamp, whatever the device
     * zone is.
     */
    private val timeZone = TimeZone.of("Asia/Shanghai")

    private val logThread = HandlerThread("FileTree-thread").also { it.start() }
    private val logHandler: Handler by lazy {
        object : Handler(logThread.looper) {
            override fun handleMessage(msg: Message) {
                // The time comes from LogItem, so it records when log() was called, not when the
                // background thread writes the line.
                val logItem = msg.obj as LogItem
                writeDebugContent("${logItem.tag ?: "Timber"}: ${logItem.message}", logItem.time)
            }
        }
    }

    /**
     * Volatile because the writer is set during construction and may be cleared on the log thread.
     */
    @Volatile
    private var fileWriter: FileWriter?

    init {
        logD("init")
        val logDirDateFormat: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
            year()
            char('-')
            monthNumber()
            char('-')
            day()
            char('_')
            hour()
            char('-')
            minute()
            char('-')
            second()
        }
        val logFileName = Clock.System.now()
            .toLocalDateTime(timeZone)
            .format(logDirDateFormat) + ".txt"
        val logFile = File(logFileDir, logFileName)
        logD("init: dirName=$logFileDir, fileName=$logFileName")
        try {
            if (logFile.exists()) {
                logD("init: delete result=${logFile.delete()}")
            }
            logD("init: createNewFile, logFile=${logFile.absolutePath}")
            logD("init: createNewFile, result=${logFile.createNewFile()}")
            fileWriter = FileWriter(logFile)
            // This goes through the handler queue, so the line is written to the file
            // asynchronously.
            log(Log.DEBUG, TAG, "init: log file", null)
        } catch (e: Throwable) {
            logE("Failed to init FileTree", e)
            fileWriter = null
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ASSERT) {
            if (message.length < MAX_LOG_LENGTH) {
                logWtf(tag, message)
            } else {
                // Split at line breaks, in chunks of at most MAX_LOG_LENGTH
                val length = message.length
                var i = 0
                while (i < length) {
                    // A chunk never crosses a newline, and the newline itself is skipped by i++.
                    // For example, 9000 characters with no newline are split into pieces covering
                    // 0–4000, 4000–8000 and 8000–9000.
                    var newline = message.indexOf('\n', i)
                    if (newline == -1) newline = length
                    do {
                        val end = minOf(newline, i + MAX_LOG_LENGTH)
                        val part = message.substring(i, end)
                        logWtf(tag, part)
                        i = end
                    } while (i < newline)
                    i++
                }
            }
        } else {
            logHandler.obtainMessage(0, LogItem(tag, message))
                .sendToTarget()
        }
    }

    private fun writeDebugContent(content: String, time: Instant = Clock.System.now()) {
        fileWriter?.let {
            // Emptiness is checked before trim, so content made only of whitespace still writes a
            // timestamp line.
            if (content.isEmpty()) return@let
            try {
                val localDateTime = time.toLocalDateTime(timeZone)
                it.append(localDateTime.format(logDateFormat))
                    .append(" ")
                    .append(content.trim())
                it.append('\n')
                it.flush()
            } catch (e: Throwable) {
                logE("Failed to write log", e)
                // Clearing the writer disables file output for the rest of this tree's life.
                fileWriter = null
            }
        }
    }

    private fun logD(message: String) {
        Log.d(TAG, message)
    }

    private fun logE(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    private fun logWtf(tag: String?, message: String) {
        Log.wtf(tag, message)
    }

    /**
     * Captures the tag, message and call time for passing to the log thread.
     */
    private data class LogItem(
        val tag: String?,
        val message: String,
        val time: Instant = Clock.System.now()
    )
}
