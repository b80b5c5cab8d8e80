/*
 * Compose preview that draws LightingView with a bare Modifier and fixed, mutually distinct
 * colours for the ring, logo and notch.
 */
package com.galrifen.jbl.feature.lighting.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun LightingViewDefault() {
  LightingView(modifier = Modifier, ringColor = Color.Green, logoColor = Color.Red, notchColor = Color.Blue)
}
