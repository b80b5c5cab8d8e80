/*
 * Shows a bottom-sheet dialog with two swipeable tips pages, one for audio mode and one for game
 * mode. Each page shows a text and an image. The public dialog builds the page list and a single
 * pager state and passes both to the private content. The sheet title, the visible page and the
 * dot indicator all read that one state, so they change together when the user swipes.
 */
package com.galrifen.jbl.feature.smartaudiogaming.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.smartaudiogaming.R
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode

/**
 * The image height is its width divided by this ratio, so a 360dp wide image is about 259dp tall.
 */
private const val IMAGE_ASPECT_RATIO = 1.3888888f

/**
 * Smart Audio Gaming 使用提示弹窗。
 *
 * 页面底部弹窗
 * - 根据 [mode] 定位到 Audio / Game Tips 页。
 */
@Composable
fun SmartAudioGamingTipsDialog(onDismissRequest: () -> Unit, mode: SmartAudioGamingMode) {
    // The order of this list matters: index 0 is the audio tip and index 1 is the game tip, and
    // both the initial page and the title rely on index 1 meaning game.
    val tips =
        listOf(
            stringResource(id = R.string.audio_mode_giving_you) to R.drawable.smart_audio_game_tips_1,
            stringResource(id = R.string.game_mode_giving_you) to R.drawable.smart_audio_game_tips_2,
        )

    // Gaming mode opens on page 1 and any other mode opens on page 0; the page count lambda
    // returns 2 here.
    val state = rememberPagerState(initialPage = if (mode == SmartAudioGamingMode.Gaming) 1 else 0, pageCount = { tips.size })
    // The title reads currentPage, so it switches between the game and audio strings as the pager
    // settles on another page.
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = if (state.currentPage == 1) stringResource(id = R.string.game_mode) else stringResource(id = R.string.audio_mode),
        onCloseClick = onDismissRequest,
    ) {
        // The content gets the same state object that drives the title, which keeps the title and
        // the pages in step.
        SmartAudioGamingTipsContent(state, tips)
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun SmartAudioGamingTipsContent(pageState: PagerState, models: List<Pair<String, Any>>) {
    Column(modifier = Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(
            state = pageState,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent),
            contentPadding = PaddingValues(0.dp, 0.dp),
        ) { pageIdx ->
            val (title, image) = models[pageIdx]
            // Padding is set on each page rather than on the pager, so pages still swipe edge to
            // edge.
            Column(modifier = Modifier.padding(horizontal = 16.dp), horizontalAlignment = Alignment.Start) {
                Text(
                    text = title,
                    style = QuantumTheme.typography.body1Light,
                    color = QuantumTheme.colorScheme.fg1,
                )
                // The model is a drawable resource id, which is why the list pairs text with Any.
                AsyncImage(model = image, contentDescription = "Smart Audio Gaming Tips", modifier = Modifier.fillMaxWidth().aspectRatio(IMAGE_ASPECT_RATIO))
            }
        }
        // The dot indicator has one dot per model, and the dot for the current page uses the
        // foreground colour.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            repeat(models.size) { index ->
                val color = if (index == pageState.currentPage) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fgDisable
                // Each dot keeps its own colour animation, so a dot fades instead of jumping when
                // the page changes.
                val animatedColor by animateColorAsState(color, label = "Smart Audio Gaming Tips Dot")
                // The 4dp spacers on both sides put 8dp between neighbouring dots.
                Spacer(modifier = Modifier.width(4.dp))
                Box(modifier = Modifier.background(animatedColor, CircleShape).size(8.dp))
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}

/**
 * The preview uses literal titles and a fixed page count of 2, which matches the two models it
 * passes.
 */
@ThemePreviews
@Composable
private fun SmartAudioGamingTipsContentPreview() {
    QuantumTheme {
        SmartAudioGamingTipsContent(
            pageState = rememberPagerState { 2 },
            models =
                listOf(
                    "Audio mode" to R.drawable.smart_audio_game_tips_1,
                    "Game mode" to R.drawable.smart_audio_game_tips_2,
                ),
        )
    }
}
