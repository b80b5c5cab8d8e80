/*
 * Holds string keys for OTA update and screen saver settings as compile-time constants, so every
 * caller uses the same spelling for each key.
 */
package com.galrifen.jbl.core.data.repository.connection.model

object OTADfuInfo {

    /**
     * Code comparing against this constant matches the text OTA_SUPPORT_WITH_NO_RESPONSE, not the
     * constant's own name.
     */
    const val HM_OTA_PACKAGE_COUNT = "OTA_SUPPORT_WITH_NO_RESPONSE"
    const val HM_OTA_WRITE_WITH_NO_RESPONSE = "HM_OTA_WRITE_WITH_NO_RESPONSE"

    const val SCREEN_SAVER_IMAGE_FILE_SIZE = "SCREEN_SAVER_IMAGE_FILE_SIZE"
    const val SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE = "SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE"

    const val OTA_PACKAGE_DELAY = "OTA_PACKAGE_DELAY"
    const val OTA_LANGUAGE_TYPE = "OTA_LANGUAGE_TYPE"


    const val HM_OTA_GROUP_PACKAGE_DELAY = "OTA_GROUP_PACKAGE_DELAY"
}
