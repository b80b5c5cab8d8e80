/*
 * Shows the lighting-control screen. LightControlScreen collects the view model's UI state and
 * forwards switch toggles and list taps back to it. LightControlContent draws a toolbar switch, a
 * colour preview of ring, logo and subwoofer, and a list of lighting choices, and LightingInfoItem
 * draws one choice. State flows one way: user actions leave only as callbacks, so the switch and
 * the list selection change only after the view model emits a new state. The preview colours and
 * the last enabled lighting are local Compose state, updated from the current lighting in a
 * LaunchedEffect, and the switch uses that remembered lighting to turn lighting back on.
 */
package com.galrifen.jbl.feature.lightcontrol.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.lightcontrol.R
import com.galrifen.jbl.feature.lightcontrol.component.LightControlView
import com.galrifen.jbl.feature.lightcontrol.data.CurrentLightingData
import com.galrifen.jbl.feature.lightcontrol.data.LightingInfo
import com.galrifen.jbl.feature.lightcontrol.utils.longestColor
import com.galrifen.jbl.feature.lightcontrol.viewmodel.LightControlViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called on every access; Timber applies a
 * tag only to the next log call, so each log line here gets it.
 */
private val logger
    get() = Timber.tag("LightControlScreen")

@Composable
fun LightControlScreen(
    model: LightControlViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    // Collection pauses while the lifecycle is below STARTED, so the flow is not read while the
    // screen is in the background.
    val state = model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so the state is logged at warn level
    // every time this function recomposes.
    SideEffect {
        logger.w("state=${state.value}")
    }
    // The switch maps straight to setEnable, and a list tap goes to setLightingInfo; the content
    // also turns a switch-on into such a tap.
    LightControlContent(
        modifier = Modifier.fillMaxSize(),
        state = state.value,
        onCheckedChange = { model.setEnable(it) },
        onBackClick = onBackClick,
        onItemClick = {
            logger.d("lightinfo=$it")
            model.setLightingInfo(it)
        }
    )
}

/**
 * Holds no view model reference: it keeps only preview colours and the last enabled lighting, and
 * reports every action through the three callbacks.
 */
@Composable
internal fun LightControlContent(
    modifier: Modifier = Modifier,
    state: LightControlViewModel.UiState,
    onCheckedChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onItemClick: (LightingInfo) -> Unit,
) {
    // The three preview colours start as Color.White and change only in the LaunchedEffect below
    // or when the switch is turned off.
    val ringColor = remember { mutableStateOf(Color.White) }
    val logoColor = remember { mutableStateOf(Color.White) }
    val subwooferColor = remember { mutableStateOf(Color.White) }

    // Remembered without a key, so the initial value is taken only on the first composition: the
    // first list entry if the state was Success then, otherwise null. After that it changes only
    // when the LaunchedEffect records the current lighting.
    val lastEnabledLighting = remember {
        mutableStateOf((state as? LightControlViewModel.UiState.Success)?.lightingList?.first())
    }


    // Keyed on state, so it is rebuilt for each new state; it is true only for Success with a
    // non-null currentLighting. For example, Success with currentLighting null gives false, which
    // masks the body and unchecks the switch.
    val on = remember(state) {
        mutableStateOf(state is LightControlViewModel.UiState.Success && state.currentLighting != null)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The switch appears only in Success; every other state leaves the actions slot empty.
        QuantumToolbar(
            title = stringResource(R.string.lighting),
            onBackClick = onBackClick,
            actions = {
                when (state) {
                    is LightControlViewModel.UiState.Success -> {
                        // The switch never writes on itself; its position changes only when the
                        // next state from the view model rebuilds on.
                        QuantumSwitch(
                            checked = on.value,
                            onCheckedChange = {
                                if (it) {
                                    // Turning on re-applies the remembered lighting through the
                                    // same path as a list tap; when nothing is remembered, the
                                    // toggle has no effect.
                                    val lighting = lastEnabledLighting.value
                                    if (lighting != null) {
                                        onItemClick(lighting)
                                    }
                                } else {
                                    // Turning off sends false to the view model and resets all
                                    // three preview colours at once, without waiting for a new
                                    // state.
                                    onCheckedChange(false)
                                    ringColor.value = Color(-0x1)
                                    logoColor.value = Color(-0x1)
                                    subwooferColor.value = Color(-0x1)
                                }
                            }
                        )
                    }

                    else -> {

                    }
                }
            }
        )
        // Only Loading and Success draw a body; any other state shows the toolbar alone.
        when (state) {
            is LightControlViewModel.UiState.Loading -> {
                // fillMaxSize followed by wrapContentSize centres the indicator in the space left
                // below the toolbar.
                QuantumCircularProgressIndicator(
                    Modifier
                        .fillMaxSize()
                        .wrapContentSize(),
                )
            }

            is LightControlViewModel.UiState.Success -> {
                // The preview and list are composed in both switch positions; on decides only the
                // mask flag passed to Mask, so turning off keeps them in the tree.
                Mask(
                    mask = !on.value,
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Mirror the current lighting in the preview colours and keep it for re-enabling
                        LaunchedEffect(key1 = state.currentLighting) {
                            // The effect restarts each time currentLighting changes; a change to
                            // null leaves the colours and lastEnabledLighting as they were, so the
                            // switch can later restore the previous choice.
                            logger.w("currentLighting=${state.currentLighting}")
                            if (state.currentLighting != null) {
                                when (state.currentLighting) {
                                    is CurrentLightingData.Custom -> {
                                        // The notch key frames feed the subwoofer preview; each
                                        // part's colour is whatever longestColor returns for its
                                        // key-frame list.
                                        val ringColors =
                                            state.currentLighting.lighting.ring.keyFrames
                                        val logoColors =
                                            state.currentLighting.lighting.logo.keyFrames
                                        val subwooferColors =
                                            state.currentLighting.lighting.notch.keyFrames

                                        val ittm_ring = ringColors.longestColor()
                                        val ittm_logo = logoColors.longestColor()
                                        val ittm_subwoofer = subwooferColors.longestColor()

                                        ringColor.value = Color(ittm_ring)
                                        logoColor.value = Color(ittm_logo)
                                        subwooferColor.value = Color(ittm_subwoofer)

                                        // Stored with selected = true, so a later switch-on passes
                                        // an item that is already marked selected to onItemClick.
                                        lastEnabledLighting.value = LightingInfo.Custom(
                                            selected = true,
                                            lighting = state.currentLighting.lighting
                                        )
                                    }

                                    is CurrentLightingData.Preset -> {
                                        // Same steps as the Custom branch; only the LightingInfo
                                        // subtype wrapped around the lighting differs.
                                        val ringColors =
                                            state.currentLighting.lighting.ring.keyFrames
                                        val logoColors =
                                            state.currentLighting.lighting.logo.keyFrames
                                        val subwooferColors =
                                            state.currentLighting.lighting.notch.keyFrames

                                        val ittm_ring = ringColors.longestColor()
                                        val ittm_logo = logoColors.longestColor()
                                        val ittm_subwoofer = subwooferColors.longestColor()

                                        ringColor.value = Color(ittm_ring)
                                        logoColor.value = Color(ittm_logo)
                                        subwooferColor.value = Color(ittm_subwoofer)

                                        lastEnabledLighting.value = LightingInfo.Preset(
                                            selected = true,
                                            lighting = state.currentLighting.lighting
                                        )
                                    }
                                }
                            }

                        }

                        Spacer(modifier = Modifier.height(16.dp))
                        // The preview reads the local colour state rather than the view model's
                        // lighting, so it shows the last values set by the effect or by the
                        // switch.
                        LightControlView(
                            modifier = Modifier.fillMaxWidth(),
                            ring = ringColor.value,
                            logo = logoColor.value,
                            subwoofer = subwooferColor.value
                        )
                        val scrollState = rememberLazyListState()


                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = scrollState
                        ) {
                            val lightingList = state.lightingList
                            // items is given no key, so rows are identified by their position in
                            // lightingList; each row gets fixed padding and a 40 dp height.
                            items(lightingList) { info ->
                                LightingInfoItem(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp, vertical = 8.dp)
                                        .fillMaxWidth()
                                        .height(40.dp),
                                    onItemClick = onItemClick,
                                    info = info
                                )
                            }
                        }
                    }
                }

            }
        }

    }
}

@Composable
internal fun LightingInfoItem(
    modifier: Modifier = Modifier,
    info: LightingInfo,
    onItemClick: (LightingInfo) -> Unit,
) {
    // Selected items get the fg4 border and a bg7 fill; others get the fg3 border and a
    // transparent fill.
    val color = if (info.selected) {
        QuantumTheme.colorScheme.fg4
    } else {
        QuantumTheme.colorScheme.fg3
    }
    val bg7 = if (info.selected) {
        QuantumTheme.colorScheme.bg7
    } else {
        Color.Transparent
    }

    val shape = RoundedCornerShape(8.dp)
    // Background and border are drawn in the rounded shape, and clip comes before clickable so the
    // press indication is cut to that same shape.
    Box(
        modifier = modifier.background(bg7, shape = shape)
            .border(1.dp, color = color, shape = shape)
            .clip(shape)
            .clickable(onClick = { onItemClick(info) }),
        contentAlignment = Alignment.Center,
    ) {
        // Every Custom entry shows the same fixed label, while a Preset entry shows its lighting
        // name.
        Text(
            text = when (info) {
                is LightingInfo.Custom -> stringResource(R.string.custom)
                is LightingInfo.Preset -> info.lighting.name
            },
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body1
        )
    }
}

@ThemePreviews
@Composable
private fun LightControlContentPreview() {
    QuantumTheme {
    }
}
