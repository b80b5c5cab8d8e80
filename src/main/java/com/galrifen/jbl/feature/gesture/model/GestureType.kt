/*
 * Enumerates gesture actions, from None through several *_OFF variants; ordinals follow this
 * declaration order.
 */
package com.galrifen.jbl.feature.gesture.model

enum class GestureType {

    None,
    AmbientAware,
    Volume,
    Play,
    PlayVoiceAssistant,
    GameChatBalance,
    LedControl,
    MicControl,
    TalkThru_OFF,
    ANC_OFF,
    SpatialSound_HeadTracker_OFF,
    Recenter,
    ANC_AA_OFF
}
