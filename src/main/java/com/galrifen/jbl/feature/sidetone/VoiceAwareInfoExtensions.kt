/*
 * Maps voice-aware levels to display strings and lists the levels a product offers, which is every
 * Level entry whatever the product.
 */
package com.galrifen.jbl.feature.sidetone

import androidx.annotation.StringRes
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.feature.sidetone.R

@StringRes
internal fun VoiceAwareInfo.Level?.textResId() = when (this) {
    VoiceAwareInfo.Level.Off -> R.string.off_2
    VoiceAwareInfo.Level.Low -> R.string.low
    VoiceAwareInfo.Level.Mid -> R.string.mid
    VoiceAwareInfo.Level.High -> R.string.high
    else -> R.string.off_2
}

internal fun Product.supportedVoiceAwareLevels(): List<VoiceAwareInfo.Level> =
    VoiceAwareInfo.Level.entries
