/*
 * Contract that exposes log files as a Flow and zips a chosen set into one File.
 */
package com.galrifen.jbl.core.data.repository.log

import java.io.File
import kotlinx.coroutines.flow.Flow

interface LogRepository {
    val logs: Flow<List<File>>
    suspend fun zipLogs(files: Set<File>): File
}
