/*
 * Renders a titled, horizontally scrolling strip of recently used profiles.
 * ProfileListRecentlyUsedItemView lays out a clickable title row above a LazyRow and chooses, per
 * profile type, between a preset thumbnail loaded by Coil and a circle filled with the profile's
 * packed color. Taps on the title and on each item go to caller lambdas, and the only state held
 * here is the row's scroll position.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcon
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import kotlinx.collections.immutable.ImmutableList

@Composable
fun ProfileListRecentlyUsedItemView(
    profiles: ImmutableList<UserProfileItem>,
    onTitleClick: () -> Unit,
    onItemClick: (UserProfileItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // The weighted spacer at the end takes all width left after the title, so the title sits
        // at the start edge despite the centered arrangement.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the title text and info icon respond to taps, not the empty rest of the row.
            Row(
                modifier = Modifier
                    .clickable { onTitleClick() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(com.galrifen.jbl.core.ui.R.string.recently_used),
                    color = QuantumTheme.colorScheme.fgWh,
                    style = QuantumTheme.typography.body1,
                )

                Spacer(modifier = Modifier.width(8.dp))

                // With no content description, accessibility relies on the neighbouring title text
                // inside the same clickable row.
                Icon(
                    imageVector = QuantumIcons.Info,
                    contentDescription = null,
                    modifier = Modifier.size(size = 20.dp),
                    tint = QuantumTheme.colorScheme.fgDisable,
                )
            }

            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(16.dp))


        val state = rememberLazyListState()
        // The effect restarts whenever the profiles argument differs from the previous one,
        // returning the strip to its first item; an empty list skips the scroll because there is
        // no index 0.
        LaunchedEffect(key1 = profiles) {
            if (profiles.isNotEmpty()) {
                state.scrollToItem(0)
            }
        }
        LazyRow(
            state = state,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keys come from profile ids, so ids must be unique within the list; the lazy layout
            // throws on duplicate keys.
            items(
                count = profiles.size,
                key = {
                    profiles[it].id
                },
            ) { index ->
                val profile = profiles[index]
                when (profile.profileType) {
                    ProfileType.Preset -> {
                        // The image value passed to AsyncImage is looked up from the profile id,
                        // not read from the item.
                        val image = UiConfig.getPresetUserProfileImageOrDefault(profile.id)
                        RecentlyUsedPresetProfileItem(
                            image = image,
                            modifier = Modifier
                                .size(size = 48.dp)
                                .clickable { onItemClick(profile) }
                        )
                    }

                    ProfileType.Custom -> {
                        RecentlyUsedCustomProfileItem(
                            color = profile.color,
                            modifier = Modifier
                                .size(size = 48.dp)
                                .clickable { onItemClick(profile) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun RecentlyUsedPresetProfileItem(
    image: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Coil loads the string data asynchronously; nothing is drawn until the request completes.
    AsyncImage(
        modifier = modifier,
        model = ImageRequest.Builder(context).data(image).build(),
        contentDescription = null,
    )
}

@Composable
private fun RecentlyUsedCustomProfileItem(
    color: UInt,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(
            color = Color(color = color.toInt()),
            shape = CircleShape
        ),
        contentAlignment = Alignment.Center,
    ) {
        // At 32dp inside the 48dp box, the centered icon leaves an 8dp margin on each side, and
        // half alpha keeps the fill color visible through it.
        Icon(
            modifier = Modifier
                .size(size = 32.dp)
                .alpha(0.5f),
            imageVector = QuantumIcons.QuantumIcon,
            contentDescription = null,
        )
    }
}
