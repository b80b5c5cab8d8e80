package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.feature.userprofile.screen.UserProfileMergeContent
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel
import java.time.Instant
import kotlinx.collections.immutable.persistentListOf

@Preview
@Composable
private fun UserProfileMergeContentPreview() {
    // Colours are 0xAARRGGBB literals. The u suffix makes them UInts. Modification times
    // are epoch seconds: zero, a fixed past value, and the current time, which changes on each
    // render.
    val successState = UserProfileMergeViewModel.UiState.Success(
        loading = false,
        maxCount = 5,
        profiles = persistentListOf(
            UserProfileMergeViewModel.Profile("1", "Profile 1", 0xFFFC3F2Au, 0L),
            UserProfileMergeViewModel.Profile("2", "Profile 2", 0xFF34C759u, 1625077800L),
            UserProfileMergeViewModel.Profile("3", "Profile 3", 0xFFFFA500u,
                lastModified = Instant.now().epochSecond
        )),
        userMessages = persistentListOf(),
        merged = false
    )
    UserProfileMergeContent(
        state = successState,
        onBackClick = { },
        onUserMessageConsumed = { },
        onConfirmClick = {},
        onUserCancelMerge = {}
    )
}
