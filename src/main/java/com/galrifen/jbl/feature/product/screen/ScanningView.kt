/*
 * Shows a scanning state: a looping Lottie animation loaded from an app asset, with a centered
 * overlay stacked on top of it. The showCantFind flag picks the overlay, either a muted
 * "searching" label or a themed button whose tap is passed to the caller's onClick. A preview
 * renders the button variant inside QuantumTheme.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.R

@Composable
fun ScanningView(
    modifier: Modifier = Modifier,
    showCantFind: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The composition is remembered across recompositions and stays null until the asset is
        // parsed, so nothing is drawn until then.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/feature_product_searching.json"))
        // IterateForever keeps the progress looping back to the start for as long as this stays in
        // composition.
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever
        )

        // A square of the full width; passing progress as a lambda defers the read to drawing.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        )

        // Box stacks children in order, so this overlay is drawn over the animation.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            if (showCantFind) {
                Column {
                    // The Column is 40dp spacer plus 40dp button, 80dp in all, centered, so the
                    // button's top sits at the center and its middle 20dp below it.
                    Spacer(modifier = Modifier.height(40.dp))
                    // requiredHeight keeps the button at 40dp even if the parent's constraints
                    // differ.
                    QuantumButton(
                        onClick = onClick, modifier = Modifier.requiredHeight(40.dp),
                        text = {
                            Text(
                                text = stringResource(id = R.string.cannot_find_warranty_details),
                                style = QuantumTheme.typography.heading6,

                                )
                        }
                    )
                }
            } else {
                Text(
                    text = stringResource(id = R.string.searching),
                    style = QuantumTheme.typography.body1,
                    color = QuantumTheme.colorScheme.fg3
                )
            }
        }
    }

}

@Composable
@ThemePreviews
private fun ScanningViewPreview() {
    QuantumTheme {
        // An empty click handler is enough to render the button variant.
        ScanningView(showCantFind = true,
            onClick = {

            })
    }
}
