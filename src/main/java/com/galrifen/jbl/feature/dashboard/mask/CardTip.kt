/*
 * Pairs a card's name with the string resource of its tip text.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.annotation.StringRes

data class CardTip(
    val cardName: String,
    @StringRes val tipResId: Int,
)
