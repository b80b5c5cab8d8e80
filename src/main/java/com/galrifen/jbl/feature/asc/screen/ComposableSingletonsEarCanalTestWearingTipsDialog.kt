/*
 * Provides fixed composable lambdas for the wearing-tips dialog, kept as top-level values that are
 * built once and reused. One lambda lays out the dialog body: a text line, an illustration inside
 * a rounded tinted box, and spacing after it. The other shows the dialog itself with a dismiss
 * request that does nothing.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.asc.R

/**
 * Modifier order shapes the box. The first padding leaves a 24dp horizontal and 16dp vertical
 * margin outside the rounded background. The padding after the background insets the image 16dp
 * vertically inside it.
 */
internal val WearingTipsDialogContentLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.once_in_your_ear),
        modifier = Modifier
            .padding(
            horizontal = 24.dp,
        )
            .fillMaxWidth(),
        color = QuantumTheme.colorScheme.fg1,
        style = QuantumTheme.typography.body1Light,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Box(
        modifier = Modifier
            .padding(
            horizontal = 24.dp,
            vertical = 16.dp,
        )
            .background(
            color = QuantumTheme.colorScheme.bg6,
            shape = RoundedCornerShape(size = 16.dp),
        )
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The width fills the box and the height follows from the ratio, which is width divided by
        // height, checked against width constraints first. For example, a 328dp width gives about
        // 199.7dp of height.
        AsyncImage(
            model = R.drawable.check_my_best_fit_not_ready,
            contentDescription = stringResource(id = R.string.how_to_fit_my_2),
            modifier = Modifier.fillMaxWidth().aspectRatio(
                ratio = 1.6428572f,
                matchHeightConstraintsFirst = false,
            ),
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * The dismiss callback is empty, so requests to close this dialog instance have no effect.
 */
internal val WearingTipsDialogLambda: @Composable () -> Unit = {
    EarCanalTestWearingTipsDialog(
        onDismissRequest = { },
    )
}
