/*
 * Shows a bottom-sheet dialog that pages horizontally through the given ambient sound tips, one
 * page per config, with a text above an illustration. Each config is turned into a string and a
 * drawable by two exhaustive mappings at the bottom. A row of dots below the pager reads the
 * shared pager state to highlight the current page. Debug logs mark when the sheet content enters
 * and leaves composition.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.model.AscTipsConfig

import timber.log.Timber

/**
 * Timber.tag only applies to the next log call, so the tag is set again before each message.
 */
private fun getLogger() = Timber.tag("AscTipsDialog")

@Composable
fun AscTipsDialog(
    configs: List<AscTipsConfig>,
    onDismissRequest: () -> Unit,
) = QuantumBottomSheetDialog(
    onDismissRequest = onDismissRequest,
    title = stringResource(id = R.string.ambient_sound_control),
    onCloseClick = onDismissRequest,
) {

    // Keyed on Unit, so the shown log runs once on entering composition and the dismissed log once
    // on leaving, not on each recomposition.
    DisposableEffect(Unit) {
        getLogger().d("AscTipsDialog shown")
        onDispose {
            getLogger().d("AscTipsDialog dismissed")
        }
    }

    // An empty configs list gives zero pages and zero dots.
    val pagerState = rememberPagerState(pageCount = { configs.size })

    // Setting beyondViewportPageCount to the full list size keeps every page composed, so all
    // images start loading before the user swipes to them.
    HorizontalPager(
        state = pagerState,
        beyondViewportPageCount = configs.size,
    ) {
        // The lambda parameter is the page index, always within 0 until configs.size.
        val imgRes = getImageResId(configs[it])
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // minLines = 2 reserves two lines of height even for a shorter tip, so the image below
            // starts at the same height on every page.
            Text(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
                text = stringResource(id = getTextResId(configs[it])),
                color = QuantumTheme.colorScheme.fg1,
                minLines = 2,
                style = QuantumTheme.typography.body1Light,
            )
            Spacer(modifier = Modifier.height(8.dp))
            AsyncImage(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .aspectRatio(IMAGE_ASPECT_RATIO),
                model = imgRes,
                contentDescription = configs[it].name,
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        // One dot per config, in page order, so dot iteration lines up with page index.
        repeat(configs.size) { iteration ->
            val color = if (pagerState.currentPage == iteration) QuantumTheme.colorScheme.fg1
            else QuantumTheme.colorScheme.fgDisable

            // Each dot keeps its own animation state, and its color fades between fg1 and
            // fgDisable when currentPage changes.
            val tabIndicatorColor by animateColorAsState(color, label = "animate color")

            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(tabIndicatorColor, CircleShape)
            )
        }
    }

    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * The when has no else branch, so a new AscTipsConfig value stops compilation until it is mapped
 * here and in getImageResId.
 */
private fun getTextResId(config: AscTipsConfig) = when (config) {
    AscTipsConfig.NoiseCancelling -> R.string.use_noise_cancelling_to
    AscTipsConfig.AmbientAware -> R.string.use_ambient_aware_to
    AscTipsConfig.TalkThru -> R.string.use_talkthru_to_have
}

private fun getImageResId(config: AscTipsConfig) = when (config) {
    AscTipsConfig.NoiseCancelling -> R.drawable.asc_tips_noise_cancelling
    AscTipsConfig.AmbientAware -> R.drawable.asc_tips_ambient_aware
    AscTipsConfig.TalkThru -> R.drawable.asc_tips_talk_thru
}

/**
 * Width over height: at 300dp of image width, the height is 300 × 18 / 25 = 216dp.
 */
private const val IMAGE_ASPECT_RATIO = 25f / 18f

@ThemePreviews
@Composable
private fun AscTipsDialogPreview() = QuantumTheme {
    val configs = listOf(AscTipsConfig.NoiseCancelling, AscTipsConfig.AmbientAware, AscTipsConfig.TalkThru)
    AscTipsDialog(configs, {})
}
