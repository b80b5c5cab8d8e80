/*
 * Pairs a band with its value; Parcelize and Serializable let it travel in Android bundles and
 * through kotlinx serialization.
 */
package com.galrifen.jbl.core.data.repository.device.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class EqualizerPoint(
    val band: Float,
    val value: Float,
) : Parcelable
