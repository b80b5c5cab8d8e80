/*
 * Three mode options; entries and ordinals follow declaration order.
 */
package com.galrifen.jbl.feature.asc.model

enum class AscTipsConfig {
    NoiseCancelling,
    AmbientAware,
    TalkThru
}
