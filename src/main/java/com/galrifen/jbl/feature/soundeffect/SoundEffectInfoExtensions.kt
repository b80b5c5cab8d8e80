/*
 * Gives the string resource label for each sound effect. The when is used as an expression without
 * an else, so it covers every effect, and a new effect will not compile without a label here.
 */
package com.galrifen.jbl.feature.soundeffect

import androidx.annotation.StringRes

import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

@get:StringRes
internal val SoundEffectInfo.Effect.soundEffectInfoText: Int
    get() {
        return when (this) {

            SoundEffectInfo.Effect.Standard -> R.string.natural
            SoundEffectInfo.Effect.TrebleBoost -> R.string.increased_treble
            SoundEffectInfo.Effect.BassBoost -> R.string.increased_bass
            SoundEffectInfo.Effect.Studio -> R.string.bright
            SoundEffectInfo.Effect.Professional -> R.string.powerful
        }
    }
