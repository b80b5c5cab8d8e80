package com.galrifen.jbl.feature.soundeffect

import androidx.annotation.StringRes
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

/**
 * The name shown for each effect; the reverse of the product config names the view model reads.
 */
@StringRes
fun SoundEffectInfo.Effect.getSoundEffectInfoText(): Int = when (this) {
    SoundEffectInfo.Effect.Standard -> R.string.natural
    SoundEffectInfo.Effect.TrebleBoost -> R.string.increased_treble
    SoundEffectInfo.Effect.BassBoost -> R.string.increased_bass
    SoundEffectInfo.Effect.Studio -> R.string.bright
    SoundEffectInfo.Effect.Professional -> R.string.powerful
}
