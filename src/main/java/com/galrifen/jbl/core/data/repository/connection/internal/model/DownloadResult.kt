package com.galrifen.jbl.core.data.repository.connection.internal.model

import java.io.File

/**
 * Outcome of a download job: the downloaded file, or a failure.
 */
internal sealed interface DownloadResult {
    data class Success(val file: File) : DownloadResult

    data object Failed : DownloadResult
}
