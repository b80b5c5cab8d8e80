/*
 * Exposes the files in a "logs" folder under the app's external files directory as a cold flow.
 * Each collection rebuilds the folder path, creating the folder when it is absent, and emits one
 * list.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.log

import android.app.Application
import com.galrifen.jbl.core.data.datasource.internal.log.LogDataSource
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.annotation.Single

@Single(binds = [LogDataSource::class])
class LogDataSourceImpl(
    private val application: Application
) : LogDataSource {

    override val logs: Flow<List<File>> = flow {
        val directory = getLogFileDir()
        // Null means the external directory is unavailable or the folder could not be made, and
        // collectors then get an empty list instead of an error.
        if (directory == null) {
            emit(emptyList())
        } else {
            emit(directory.listFiles()?.toList() ?: emptyList())
        }
    }

    private fun getLogFileDir(): File? {
        val dir = File(application.getExternalFilesDir(null) ?: return null, "logs")
        if (!dir.exists() && !dir.mkdirs()) return null

        return dir
    }
}
