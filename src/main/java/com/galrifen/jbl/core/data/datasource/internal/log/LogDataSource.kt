/*
 * Exposes a stream that emits the current list of log files.
 */
package com.galrifen.jbl.core.data.datasource.internal.log

import java.io.File
import kotlinx.coroutines.flow.Flow

interface LogDataSource {
    val logs: Flow<List<File>>
}
