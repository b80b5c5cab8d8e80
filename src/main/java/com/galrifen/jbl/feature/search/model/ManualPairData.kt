/*
 * Holds a name, a list of help images and two string resource IDs for manual pairing text.
 */
package com.galrifen.jbl.feature.search.model

import androidx.annotation.StringRes

data class ManualPairData(
    val name: String,
    val helpImages: List<Int>,
    @StringRes val enterPairingTextResId: Int,
    @StringRes val connectBluetoothTextResId: Int
)
