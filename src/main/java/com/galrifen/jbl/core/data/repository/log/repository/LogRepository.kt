/*
 * Contract for listing log files and packing a chosen set into a zip.
 */
package com.galrifen.jbl.core.data.repository.log.repository

import kotlinx.coroutines.flow.Flow
import java.io.File

interface LogRepository {
    suspend fun zipLogs(files: Set<File>): File
    val logs: Flow<List<File>>
}
