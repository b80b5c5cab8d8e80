/*
 * Contract for finding the log directory and listing its files.
 */
package com.galrifen.jbl.core.data.repository.log.datasource

import kotlinx.coroutines.flow.Flow
import java.io.File

interface LogDataSource {
    fun initLogFileDir(): File?
    val logs: Flow<List<File>>
}
