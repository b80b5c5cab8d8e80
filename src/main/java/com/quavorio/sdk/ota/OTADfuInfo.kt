/*
 * Describes one OTA firmware update by version and breakpoint, plus mutable settings and a
 * string-keyed map of extra values. Callers put or clear map entries through setExtraInfo and read
 * them back with getExtraInfo, which returns null for an absent key. Equality and hashing use only
 * version and breakpoint, so the other settings and the map never affect comparison.
 */
package com.quavorio.sdk.ota

import com.google.gson.annotations.SerializedName

data class OTADfuInfo(val version: String, var breakpoint: Int = 0) {

    @SerializedName("extraInfo")
    private val extraInfo: HashMap<String, Any> = HashMap()


    var fwFileType: Int = 0
    var mode: Int = 0
    var deviceProtocol: String = ""
    var aiOTACheck: Int = 0

    companion object {
        const val HM_OTA_PACKAGE_COUNT = "OTA_SUPPORT_WITH_NO_RESPONSE"
        const val HM_OTA_WRITE_WITH_NO_RESPONSE = "HM_OTA_WRITE_WITH_NO_RESPONSE"
        const val OTA_PACKAGE_DELAY = "OTA_PACKAGE_DELAY"
        const val OTA_LANGUAGE_TYPE = "OTA_LANGUAGE_TYPE"
        const val HM_OTA_GROUP_PACKAGE_DELAY = "OTA_GROUP_PACKAGE_DELAY"
        const val SCREEN_SAVER_IMAGE_FILE_SIZE = "SCREEN_SAVER_IMAGE_FILE_SIZE"
        const val SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE =
            "SCREEN_SAVER_THUMBNAIL_IMAGE_FILE_SIZE"
    }

    /**
     * A null value removes the key instead of being stored, so the map never holds a null value.
     */
    fun setExtraInfo(key: String, o: Any?) {
        if (o != null) {
            this.extraInfo[key] = o
        } else {
            this.extraInfo.remove(key)
        }
    }

    fun getExtraInfo(key: String): Any? {
        return extraInfo[key]
    }

    /**
     * trimMargin strips each line up to its pipe, and then the newlines are removed, so the
     * trailing ", " on each line leaves the fields comma-separated on one line.
     */
    override fun toString(): String = """OTADfuInfo(
            |version='$version', 
            |breakpoint=$breakpoint, 
            |extraInfo=$extraInfo, 
            |fwFileType=$fwFileType, 
            |mode=$mode, 
            |deviceProtocol='$deviceProtocol', 
            |aiOTACheck=$aiOTACheck
            |)""".trimMargin().replace("\n", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OTADfuInfo) return false

        if (version != other.version) return false
        if (breakpoint != other.breakpoint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + breakpoint.hashCode()
        return result
    }


}
