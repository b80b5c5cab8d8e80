/*
 * Renders a user's avatar, with the branch chosen by the subtype of UserProfileButtonData. A
 * Preset loads, through Coil's AsyncImage, whatever model UiConfig returns for its profile id. A
 * Custom draws a circle filled with the stored color and puts a half-transparent icon at its
 * centre. The caller's modifier sizes both branches.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.QuantumIcon
import com.galrifen.jbl.core.ui.utils.UiConfig

@Composable
fun UserProfileButton(
    data: UserProfileButtonData,
    modifier: Modifier = Modifier
) = when (data) {
    is UserProfileButtonData.Preset -> {
        AsyncImage(
            model = UiConfig.getPresetUserProfileImageOrDefault(data.profileId),
            contentDescription = null,
            modifier = modifier,
        )
    }
    is UserProfileButtonData.Custom -> {
        // data.color is converted with toInt() and then read by Color(Int) as packed ARGB, so a
        // value such as 0xFF2196F3 gives an opaque colour. CircleShape shapes only the painted
        // background and does not clip the Box.
        Box(
            modifier = modifier
                .background(Color(data.color.toInt()), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon stays at 32.dp whatever the Box size is, and its null description makes
            // accessibility services skip it.
            Icon(
                imageVector = QuantumIcons.QuantumIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .alpha(0.5f),
            )
        }
    }
}
