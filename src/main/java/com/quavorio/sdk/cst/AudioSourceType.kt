package com.quavorio.sdk.cst

/**
 * Audio source whose settings are asked for; callers pass null for the current one.
 */
enum class AudioSourceType
