package com.galrifen.jbl.core.domain

/**
 * Debug OTA modes, each with a tag; None has a null tag.
 */
enum class OtaDebugConfig(val tag: String?) {
    Local("LOCAL OTA"), Cycle("CYCLE OTA"), None(null)
}
