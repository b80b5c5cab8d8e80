/*
 * Zips selected log files on the IO dispatcher and passes the log listing through from
 * LogDataSource. zipLogs picks the first external files directory and writes a fixed-name archive
 * there through zipFile. addFileToZip recurses into directories so nested files keep their
 * relative paths inside the archive. Failures surface as IllegalStateException or as the I/O
 * exceptions raised while writing.
 */
package com.galrifen.jbl.core.data.repository.log.repository

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.log.datasource.LogDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject

class LogRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val logDataSource: LogDataSource
) : LogRepository {

    companion object {
        private const val TAG = "LogRepository"
    }

    private fun getLogger() = Timber.tag(TAG)

    /**
     * Every call writes to the same archive name, so a new zip overwrites the previous one.
     */
    override suspend fun zipLogs(files: Set<File>): File = withContext(ioDispatcher) {
        val filesDirs = context.getExternalFilesDirs(null)

        // Rejects both a null array and an empty one; the non-empty branch always returns or
        // throws, so the lines below run only when no directory is available.
        filesDirs?.takeUnless { it.isNullOrEmpty() }
            ?.let {
                val root = it.first().absoluteFile
                val destFile = File(root, "logZipFile.zip")
                zipFile(files, destFile)
                if (destFile.exists()) {
                    return@withContext destFile
                } else {
                    throw IllegalStateException("Failed to write file")
                }
            }
        getLogger().d("Failed to write file")
        throw IllegalStateException("Failed to write file")
    }

    /**
     *  Zip the files as a destFile (zip)
     */
    private fun zipFile(files: Set<File>, destFile: File) = ZipOutputStream(FileOutputStream(destFile)).use { zipStream ->
        files.forEach { file ->
            addFileToZip(zipStream, "", file)
        }
    }

    /**
     * The path argument collects parent directory names with trailing slashes. For example, a.txt
     * inside a top-level directory named logs becomes the entry logs/a.txt. An empty or unreadable
     * directory adds no entry.
     */
    private fun addFileToZip(
        zipStream: ZipOutputStream,
        path: String,
        file: File
    ) {
        if (file.isDirectory) {
            for (childFile in file.listFiles() ?: arrayOf()) {
                addFileToZip(zipStream, path + file.name + "/", childFile)
            }
        } else {
            val zipEntry = ZipEntry(path + file.name)
            zipStream.putNextEntry(zipEntry)
            // Streams the file's bytes into the open entry, and use closes the input even if
            // copying fails.
            FileInputStream(file).use { it.copyTo(zipStream) }
            zipStream.closeEntry()
        }
    }

    override val logs: Flow<List<File>> = logDataSource.logs
}
