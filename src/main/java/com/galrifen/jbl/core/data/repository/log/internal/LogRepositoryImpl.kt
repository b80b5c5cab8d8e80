/*
 * Koin singleton that passes LogDataSource's log flow through unchanged and zips selected files on
 * the IO dispatcher. zipLogs builds a timestamped path in the first external files directory, and
 * zipFile streams every input through one ZipOutputStream. addFileToZip recurses into directories,
 * so entries keep their paths under each selected folder's name. If there is no storage directory,
 * or no file exists after writing, the call throws IllegalStateException.
 */
package com.galrifen.jbl.core.data.repository.log.internal

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.log.LogDataSource
import com.galrifen.jbl.core.data.repository.log.LogRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [LogRepository::class])
internal class LogRepositoryImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val logDataSource: LogDataSource
) : LogRepository {
    companion object {
        private const val TAG = "LogRepository"
    }

    /**
     * A getter, so each log call gets a fresh tree tagged with TAG.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    override val logs: Flow<List<File>> =
        logDataSource.logs

    @OptIn(ExperimentalTime::class)
    override suspend fun zipLogs(files: Set<File>): File =
        withContext(ioDispatcher) {

            // Null when getExternalFilesDirs returns null or an empty array; otherwise the zip
            // path inside the first directory.
            val fileName = application.getExternalFilesDirs(null)
                ?.takeIf { it.isNotEmpty() }
                ?.let { it.first().absoluteFile }
                ?.let { dir ->
                    val dateTime = LocalDateTime.Format {
                        // The only separator in the pattern is '_', so 3 March at 14:05 gives
                        // 0303_1405. Archives made in the same minute share a name, and
                        // FileOutputStream truncates, so the later one replaces the earlier.
                        monthNumber()
                        day()
                        char('_')
                        hour()
                        minute()
                    }.format(
                        Clock
                            .System
                            .now()
                            .toLocalDateTime(TimeZone.currentSystemDefault())
                    )
                    File(dir, "android_logs_$dateTime.zip")
                }

            if (fileName == null) {
                logger.d("Failed to write file")
                throw IllegalStateException("Failed to write file")
            }

            zipFile(files, fileName)

            if (!fileName.exists()) {
                throw IllegalStateException("Failed to write file")
            }
            fileName
        }

    private fun zipFile(files: Set<File>, destFile: File) {
        ZipOutputStream(FileOutputStream(destFile)).use { zipOutputStream ->
            files.forEach { file ->
                addFileToZip(zipOutputStream, "", file)
            }
        }
    }

    private fun addFileToZip(zipOutputStream: ZipOutputStream, path: String, file: File) {
        if (file.isDirectory) {
            // listFiles gives null for an unreadable folder; orEmpty turns that into no children,
            // so that folder adds no entries.
            file.listFiles().orEmpty().forEach { subFile ->
                addFileToZip(zipOutputStream, path + file.name + "/", subFile)
            }
        } else {
            // The entry name is the chain of selected parent folders plus the file name, e.g.
            // logs/app.txt for app.txt inside a selected logs folder.
            zipOutputStream.putNextEntry(ZipEntry(path + file.name))
            FileInputStream(file).use { it.copyTo(zipOutputStream) }
            zipOutputStream.closeEntry()
        }
    }
}
