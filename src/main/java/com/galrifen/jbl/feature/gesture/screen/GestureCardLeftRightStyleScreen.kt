/*
 * Shows a card of the gesture assigned to each earbud, with an image, gesture text and L or R
 * label per side, built from the view model's UI state. The screen collects that state and passes
 * it to a stateless content function. Every tap there goes through interCeptClick, which either
 * stores a snackbar message resource id or forwards the address and a tab index (0 left, 1 right);
 * the screen then turns the index into an Earbuds value. The stored id is shown by a
 * LaunchedEffect and then cleared back to 0.
 */
package com.galrifen.jbl.feature.gesture.screen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.helper.getResIdFromGestureId
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardLeftRightStyleViewModel

import timber.log.Timber

/**
 * Builds a fresh tagged Timber tree on each call, so each log line below carries this screen's
 * tag.
 */
private fun getLogger(): Timber.Tree = Timber.tag("GestureCardLeftRightStyleScreen")

/**
 * 组合屏幕，展示手势卡片，并处理左右事件。
 */
@Composable
fun GestureCardLeftRightStyleScreen(
    model: GestureCardLeftRightStyleViewModel = hiltViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
    onClick: (address: String, earbuds: Earbuds) -> Unit,
) {
    // Collects only while the lifecycle is at least STARTED, so no state updates are gathered
    // while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Runs after each successful recomposition, logging every state that reached the screen.
    SideEffect {
        getLogger().d("state=$state")
    }

    // Tab index 0 becomes Earbuds.Left and any other index becomes Earbuds.Right; interCeptClick
    // only ever passes 0 or 1.
    GestureCardLeftRightStyleContent(modifier, state, onShowSnackbar) { address, tabIndex ->
        getLogger().w("onclick address=$address tabIndex=$tabIndex")
        onClick(address, if (tabIndex == 0) Earbuds.Left else Earbuds.Right)
    }
}

/**
 * Takes the UI state as a plain parameter and keeps no view model reference, which lets the
 * preview below render it from a hand-built UiState.
 */
@Composable
internal fun GestureCardLeftRightStyleContent(
    modifier: Modifier,
    state: GestureCardLeftRightStyleViewModel.UiState,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
    onClick: (address: String, tabIndex: Int) -> Unit,
) {

    // Holds a string resource id for the pending snackbar; remember keeps it across recompositions
    // until the effect below resets it.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    // 0 means there is no message to show
    val sessionMessage = snackbarMessageId.takeIf { it != 0 }

    // The string is resolved here during composition because stringResource is composable and
    // cannot be called inside the effect's coroutine.
    val stringSessionMessage = sessionMessage?.let {
        stringResource(sessionMessage)
    }

    // Keyed on the id, so storing a different id while a snackbar is still suspended cancels this
    // run and starts one for the new message.
    LaunchedEffect(snackbarMessageId) {
        // Also reached after the reset to 0, when the key changes again and there is nothing to
        // show.
        val message = stringSessionMessage ?: return@LaunchedEffect
        onShowSnackbar(message, null)
        // Clearing only after onShowSnackbar returns means the same id can trigger the effect
        // again later; a cancelled run skips this reset.
        snackbarMessageId = 0
    }

    // Shows a hint instead of forwarding the click when the feature is unavailable
    fun interCeptClick(
        address: String,
        tabIndex: Int
    ) {
        // The calling check comes first, so during a call that hint wins even for a disabled side.
        // Example: calling false, leftEnable false, tabIndex 0 stores
        // this_feature_is_temporarily_2; tabIndex 1 with rightEnable true is forwarded.
        if (state.calling) {
            snackbarMessageId = R.string.this_feature_is_temporarily
        } else if (!state.leftEnable && tabIndex == 0) {
            snackbarMessageId = R.string.this_feature_is_temporarily_2
        } else if (!state.rightEnable && tabIndex == 1) {
            snackbarMessageId = R.string.this_feature_is_temporarily_2
        } else {
            onClick(address, tabIndex)
        }
    }

    // A tap on the card outside the two columns is handled as a tap on the left side (index 0).
    DashboardCard({
        interCeptClick(
            state.address,
            0
        )
    }, modifier, enabled = state.enable) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(id = R.string.control),
                    style = QuantumTheme.typography.heading3,
                )
                Spacer(modifier = Modifier.weight(1f))
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Recomputed only when productName changes; an empty name yields null, and then both
            // images fall back to the drawables named below.
            val productResources = remember(state.productName) {
                getLogger().d("getDeviceUI(${state.productName})")
                if (state.productName.isNotEmpty()) UiConfig.getProductResources(state.productName) else null
            }

            val leftImage = productResources?.leftGestureCtlImgResId
                ?: R.drawable.live_pro_left_gesture
            val rightImage = productResources?.rightGestureCtlImgResId
                ?: R.drawable.live_pro_right_gesture

            // Text ids come from the gesture ids in the state, so the labels follow each state
            // update while the images depend only on the product.
            val leftTextResId = state.gestureStatusInfo.leftGesture.getResIdFromGestureId()
            val rightTextResId = state.gestureStatusInfo.rightGesture.getResIdFromGestureId()

            // Each side takes weight 1f, splitting the width equally on either side of the
            // divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 左耳
                SubItemView(
                    Modifier.weight(1f),
                    state.leftEnable,
                    imageResId = leftImage,
                    textResId = leftTextResId,
                    label = "L",
                    onClick = {
                        interCeptClick(
                            state.address,
                            0
                        )
                    },
                )

                // A 1.dp vertical divider in fgWh, inset 16.dp top and bottom.
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(QuantumTheme.colorScheme.fgWh)
                )

                // 右耳
                SubItemView(
                    Modifier.weight(1f),
                    state.rightEnable,
                    imageResId = rightImage,
                    textResId = rightTextResId,
                    label = "R",
                    onClick = {
                        interCeptClick(
                            state.address,
                            1
                        )
                    },
                )
            }
        }
    }
}

/**
 * One column of the card; enabled only changes how it looks, so a disabled side still receives
 * taps and can show its hint.
 */
@Composable
private fun SubItemView(
    modifier: Modifier,
    enabled: Boolean = true,
    @DrawableRes imageResId: Int,
    @StringRes textResId: Int,
    label: String,
    onClick: () -> Unit,
) {
    // Half alpha marks a disabled side. Because clickable comes after padding, the 16.dp
    // horizontal padding is outside the tap area.
    Column(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.5f)
            .padding(horizontal = 16.dp)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(imageResId),
                contentDescription = "img",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                contentScale = ContentScale.Inside
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Reserves space for two lines of text to match maxLines = 2, so both columns keep the
        // same layout whether a gesture name takes one line or two. Example: a line height of 20
        // gives a 40.dp box.
        Box(modifier = Modifier.height(QuantumTheme.typography.body2Light.lineHeight.value.dp * 2), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(id = textResId),
                color = QuantumTheme.colorScheme.qeSecondary,
                maxLines = 2,
                textAlign = TextAlign.Center,
                style = QuantumTheme.typography.body2Light,
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = label,
            color = QuantumTheme.colorScheme.fgDisable,
            style = QuantumTheme.typography.body2,
        )
    }
}


/**
 * rightEnable is false here, so the right column draws at half alpha; the non-empty productName
 * makes the card look up product images.
 */
@ThemePreviews
@Composable
private fun GestureCardLeftRightStyleContentPreview() {
    QuantumTheme {
        GestureCardLeftRightStyleContent(
            modifier = Modifier,
            state = GestureCardLeftRightStyleViewModel.UiState(
                enable = true,
                address = "address",
                leftEnable = true,
                rightEnable = false,
                productName = "TheBar",
            ),
            onShowSnackbar = { _, _ -> false },
            onClick = { _, _ -> }
        )
    }
}
