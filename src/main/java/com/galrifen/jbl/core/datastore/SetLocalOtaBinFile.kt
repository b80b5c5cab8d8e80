/*
 * Stores the absolute path of the local OTA bin file in the debug config, or null when no file is
 * given.
 */
package com.galrifen.jbl.core.datastore

import java.io.File

internal suspend fun setLocalOtaBinFile(
    value: UserPreferences,
    file: File?
): UserPreferences =
    value.copy(
        debugConfig = value.debugConfig.copy(
            localOtaBinFilePath = file?.absolutePath
        ),
    )
