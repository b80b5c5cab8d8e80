/*
 * Shows the headset lighting screen: it collects the view model's UI state, draws a spinner while
 * loading, and on success shows a three-zone lighting preview above a list of lighting choices.
 * Taps flow back as callbacks: a list tap or switching on calls setLightingInfo, and switching off
 * calls setEnable(false). The preview colours are local Compose state, not view model state. A
 * LaunchedEffect fills them from the state's current lighting, and switching off resets them to
 * white. The same effect also records the last lighting, so switching back on can send it again.
 */
package com.galrifen.jbl.feature.lighting.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.lighting.R
import com.galrifen.jbl.feature.lighting.component.LightingView
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.data.LightingInfo
import com.galrifen.jbl.feature.lighting.utils.longestColor
import com.galrifen.jbl.feature.lighting.viewmodel.LightingViewModel
import com.galrifen.jbl.feature.lighting.viewmodel.LightingViewModel.UiState.Loading as UiLoading
import com.galrifen.jbl.feature.lighting.viewmodel.LightingViewModel.UiState.Success as UiSuccess
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter instead of a stored value, so Timber.tag is applied again on each log call; Timber uses
 * the tag only for the next log call on that thread.
 */
private val logger get() = Timber.tag("LightingScreen")

@Composable
fun LightingScreen(
    lightingViewModel: LightingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // The lifecycle-aware collection stops updates while the screen is below the started state,
    // and recomposes on each new UiState.
    val state by lightingViewModel.uiState.collectAsStateWithLifecycle()
    // Runs after every successful recomposition, so each state shown on screen is logged once per
    // composition pass.
    SideEffect {
        logger.w("state=$state")
    }
    // The screen only forwards events; all state decisions beyond the switch and preview colours
    // are made in the view model.
    LightingContent(
        state,
        onCheckedChange = {
            lightingViewModel.setEnable(it)
        },
        onBackClick = onBackClick,
        onItemClick = { lightInfo ->
            logger.d("lightInfo=%s", lightInfo)
            lightingViewModel.setLightingInfo(lightInfo)
        },
    )
}

@Composable
private fun LightingContent(
    state: LightingViewModel.UiState,
    onCheckedChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onItemClick: (LightingInfo) -> Unit,
) {
    // The three preview colours are remembered without keys, so they survive state changes. They
    // start white and are changed only by the LaunchedEffect below and by switching off.
    var ringColor by remember { mutableStateOf(Color.White) }
    var logoColor by remember { mutableStateOf(Color.White) }
    var notchColor by remember { mutableStateOf(Color.White) }
    // Computed once at first composition with no key. If the first state is Loading it stays null
    // until the LaunchedEffect sets it, and switching on before then sends nothing.
    var lastEnabledLighting by remember {
        mutableStateOf(if (state is UiSuccess) state.lightingList.first() else null)
    }
    // Keyed on state so the switch is rebuilt from each new state. It shows on only while the
    // headset reports its lighting on, and never flips by itself when tapped.
    val isOn by remember(state) {
        // Loading maps to false, so the switch reads as off until a Success state arrives.
        mutableStateOf(
            if (state is UiSuccess) {
                state.isOn
            } else {
                false
            }
        )
    }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                title = stringResource(R.string.lighting),
                onBackClick = onBackClick,
                actions = {
                    if (state is UiSuccess) {
                        // The switch only exists in Success, so toggling it always has a loaded
                        // lighting list behind it.
                        QuantumSwitch(
                            checked = isOn,
                            onCheckedChange = {
                                if (it) {
                                    // Switching on calls no enable method; it resends the last
                                    // enabled lighting through the item callback, which calls
                                    // setLightingInfo in the view model.
                                    lastEnabledLighting?.let(onItemClick)
                                } else {
                                    // Switching off disables lighting and resets all three preview
                                    // zones to white at once, without waiting for the next state.
                                    onCheckedChange(false)
                                    ringColor = Color.White
                                    logoColor = Color.White
                                    notchColor = Color.White
                                }
                            }
                        )
                    }
                }
            )
        },
        snackbarHost = {},
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The when covers both imported UiState cases; other states would render an empty
            // column.
            when (state) {
                is UiLoading -> {
                    QuantumCircularProgressIndicator(modifier = Modifier.fillMaxSize().wrapContentSize())
                }

                is UiSuccess -> {
                    // Mask receives true while the headset reports lighting off, e.g. isOn false
                    // gives mask = true.
                    Mask(mask = isOn.not()) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            val currentLighting = state.currentLighting
                            // Restarts each time currentLighting changes to a different value. A
                            // null value leaves the colours and last lighting as they were.
                            LaunchedEffect(currentLighting) {
                                logger.w("currentLighting=${currentLighting}")
                                currentLighting?.let {
                                    when (it) {
                                        is CurrentLightingData.Custom -> {
                                            // Each zone is previewed by one colour, the result of
                                            // longestColor over that zone's key frames, wrapped as
                                            // a Compose Color.
                                            ringColor =
                                                Color(it.lighting.ring.keyFrames.longestColor())
                                            logoColor =
                                                Color(it.lighting.logo.keyFrames.longestColor())
                                            notchColor =
                                                Color(it.lighting.notch.keyFrames.longestColor())
                                            // Remembered as a Custom entry with a leading true
                                            // argument, so a later switch-on sends this exact
                                            // lighting back.
                                            lastEnabledLighting =
                                                LightingInfo.Custom(true, it.lighting)
                                        }

                                        is CurrentLightingData.Preset -> {
                                            // The Preset branch fills the same fields as Custom;
                                            // only the LightingInfo subtype wrapped around the
                                            // lighting differs.
                                            ringColor =
                                                Color(it.lighting.ring.keyFrames.longestColor())
                                            logoColor =
                                                Color(it.lighting.logo.keyFrames.longestColor())
                                            notchColor =
                                                Color(it.lighting.notch.keyFrames.longestColor())
                                            lastEnabledLighting =
                                                LightingInfo.Preset(true, it.lighting)
                                        }
                                    }
                                }
                            }
                            // The preview and list share this column, and the list fills whatever
                            // height is left after the 16 dp gap and the preview.
                            Spacer(modifier = Modifier.height(16.dp))
                            LightingView(
                                modifier = Modifier.fillMaxWidth(),
                                ringColor = ringColor,
                                logoColor = logoColor,
                                notchColor = notchColor,
                            )
                            val listState = rememberLazyListState()
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                            ) {
                                // Items have no explicit key, so they are tracked by position in
                                // state.lightingList.
                                items(state.lightingList) { info ->
                                    LightingInfoItem(
                                        modifier = Modifier
                                            .padding(horizontal = 16.dp, vertical = 8.dp)
                                            .fillMaxWidth()
                                            .height(40.dp),
                                        lightingInfo = info,
                                        onItemClick = onItemClick
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}


@Composable
private fun LightingInfoItem(
    modifier: Modifier = Modifier,
    lightingInfo: LightingInfo,
    onItemClick: (LightingInfo) -> Unit,
) {
    // A selected item gets the fg4 border on a bg7 fill, and others get the fg3 border on a
    // transparent fill; fg colours only the border, while the text is always fg1.
    val (fg, bg) = if (lightingInfo.selected) {
        QuantumTheme.colorScheme.fg4 to QuantumTheme.colorScheme.bg7
    } else {
        QuantumTheme.colorScheme.fg3 to Color.Transparent
    }
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters: background and border are drawn first, and clip then bounds the
    // clickable's press indication to the same 8 dp rounded shape.
    Box(
        modifier = modifier
            .background(bg, shape)
            .border(1.dp, fg, shape)
            .clip(shape)
            .clickable {
                // Passes the tapped entry unchanged; the view model decides what becoming selected
                // means.
                onItemClick(lightingInfo)
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            when (lightingInfo) {
                is LightingInfo.Custom -> {
                    // Custom entries always show one fixed label, while presets show their own
                    // name.
                    stringResource(R.string.custom)
                }

                is LightingInfo.Preset -> {
                    lightingInfo.lighting.name
                }
            },
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body1,
        )

    }
}

@Composable
@ThemePreviews
private fun LightingContentPreview() {
    // The preview renders an empty theme with no content.
    QuantumTheme {
    }
}
