package com.galrifen.jbl.feature.smartaudiogaming.model

/**
 * None is the switch off (the product's normal preset); Audio and Gaming are the music and video
 * presets.
 */
enum class SmartAudioGamingMode {
    None,
    Audio,
    Gaming,
}
