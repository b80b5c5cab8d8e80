/*
 * Finds or creates a logs folder under the app's external files directory and exposes that
 * folder's current contents as a flow.
 */
package com.galrifen.jbl.core.data.repository.log.datasource

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import javax.inject.Inject

class LogDataSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : LogDataSource {
    override fun initLogFileDir(): File? {
        // With no external files directory there is no log folder, so the caller gets null instead
        // of an exception.
        val extDir = context.getExternalFilesDir(null) ?: return null

        val file = File(extDir, "logs")
        // A folder that neither exists nor can be created by mkdirs also yields null.
        return if (file.exists() || (file.mkdirs())) {
            file
        } else {
            null
        }
    }

    /**
     * Each collection runs the directory lookup again and emits one list, which is empty when the
     * folder or its listing is unavailable.
     */
    override val logs: Flow<List<File>> = flow {
        val logFileDir = initLogFileDir()
        val logs = if (logFileDir == null) {
            emptyList()
        } else {
            logFileDir.listFiles()?.asList() ?: emptyList<File>()
        }
        emit(logs)
    }
}
