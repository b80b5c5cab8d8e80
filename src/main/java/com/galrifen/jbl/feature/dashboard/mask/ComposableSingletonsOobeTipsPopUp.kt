/*
 * Shared composable lambda that renders OobeTipsPopUp with fixed sample values, tip 1 of 3, and
 * callbacks that do nothing.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.runtime.Composable

@Suppress("ktlint")
internal object ComposableSingletonsOobeTipsPopUp {
  val oobeTipsPopUpContent: @Composable (() -> Unit) = {
    OobeTipsPopUp(
        tipTitle = "Current Tip",
        tipIndex = 1,
        tipCount = 3,
        onPreviousTip = {  },
        onNextTip = {  },
        onCloseTip = {  },
    )
  }
}
