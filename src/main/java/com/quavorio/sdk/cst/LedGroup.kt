package com.quavorio.sdk.cst

/**
 * Lighting zones of a headset, each with its own key frames.
 */
enum class LedGroup {
    Logo,
    Ring,
    Notch,
}
