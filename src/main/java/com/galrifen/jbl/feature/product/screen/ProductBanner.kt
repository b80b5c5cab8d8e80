/*
 * Pages through banner images in a horizontal pager. An effect keyed on the list and the interval
 * advances the pages in a loop. Each page loads its image asynchronously, crops it to a 2:1 frame
 * with rounded corners, and passes its Banner to onClick when tapped.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.feature.product.model.Banner
import com.galrifen.jbl.feature.product.model.BannerInfo
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * The banners of the product list, one page each, turning to the next page every
 * [BannerInfo.bannerInterval] seconds. Shows nothing while there is no banner.
 */
@Composable
fun ProductBanner(
    modifier: Modifier = Modifier,
    data: BannerInfo,
    onClick: (Banner) -> Unit,
) {
    val banners = data.banners
    // Returning before anything is remembered means an empty list composes nothing at all.
    if (banners.isEmpty()) return

    // The page count is read through a lambda, so the pager picks up a new banner count.
    val pagerState = rememberPagerState { banners.size }

    LaunchedEffect(banners, data.bannerInterval) {
        // A single banner or an interval of zero or less gives no auto-advance; the user can still
        // swipe.
        if (banners.size < 2 || data.bannerInterval <= 0) return@LaunchedEffect
        while (true) {
            delay(data.bannerInterval.seconds)
            // The modulo wraps from the last page to the first: with three banners, page 2 goes to
            // page 0. The effect restarts, and the delay with it, when banners or the interval
            // change.
            pagerState.animateScrollToPage((pagerState.currentPage + 1) % banners.size)
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
    ) { page ->
        val banner = banners[page]
        AsyncImage(
            model = banner.image,
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .aspectRatio(2f)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick(banner) },
            contentScale = ContentScale.Crop,
        )
    }
}
