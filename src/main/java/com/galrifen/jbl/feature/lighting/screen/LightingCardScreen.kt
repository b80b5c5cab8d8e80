/*
 * Draws the lighting card on the dashboard from the lighting view model's UI state.
 * LightingCardScreen collects that state in a lifecycle-aware way and logs it. It then passes the
 * view model's methods down as plain callbacks, so LightingCardContent never touches the view
 * model itself. Content shows nothing while loading. On success it shows an on/off switch, a
 * button naming the remembered lighting, and a bottom sheet listing every lighting. Turning the
 * switch on re-applies the remembered lighting through setLightingInfo, turning it off calls
 * setEnable with the selected entry, and each toggle is also reported through the analytics switch
 * callback.
 */
package com.galrifen.jbl.feature.lighting.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetListDialog
import com.galrifen.jbl.feature.lighting.R
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.data.LightingInfo
import com.galrifen.jbl.feature.lighting.viewmodel.LightingCardViewModel
import kotlinx.collections.immutable.toPersistentList
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, because a Timber tag applies only to the next log call, so
 * the tag has to be set again on each access.
 */
private val logger: Timber.Tree
    get() = Timber.tag("LightingCardScreen")

@Composable
internal fun LightingCardScreen(
    lightingCardViewModel: LightingCardViewModel = koinViewModel(),
    onLightingCardClick: (String) -> Unit,
    modifier: Modifier,
) {
    val state by lightingCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so the current state is logged every
    // time this screen recomposes.
    SideEffect {
        logger.d("state=$state")
    }
    LightingCardContent(
        state = state,
        onCheckedChange = lightingCardViewModel::setEnable,
        onLightingClick = lightingCardViewModel::setLightingInfo,
        onLightingCardClick = onLightingCardClick,
        modifier = modifier,
        onSwitchChange = lightingCardViewModel::analyticsLightingSwitchStatus
    )
}

@Composable
private fun LightingCardContent(
    state: LightingCardViewModel.UiState,
    onCheckedChange: (Boolean, Int, LightingInfo) -> Unit,
    onLightingClick: (LightingInfo) -> Unit,
    onLightingCardClick: (String) -> Unit,
    modifier: Modifier,
    onSwitchChange: (Boolean) -> Unit
) {
    when (state) {
        // Nothing is drawn while loading, so the card takes up no space until the first Success
        // state arrives.
        LightingCardViewModel.UiState.Loading -> {}
        is LightingCardViewModel.UiState.Success -> {
            // This flag lives inside the Success branch, so if state falls back to Loading it
            // leaves composition and comes back as false, closing the sheet.
            var showSheet by remember { mutableStateOf(false) }
            DashboardCard(
                onClick = { onLightingCardClick(state.address) },
                modifier = modifier,
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // This is remembered without a key, so it starts as the first list entry only
                    // once; lightingList must be non-empty at that point because first() throws on
                    // an empty list.
                    val lastEnabledLighting = remember {
                        mutableStateOf(state.lightingList.first())
                    }
                    // Track the active lighting so switching back on restores it
                    LaunchedEffect(key1 = state.currentLighting) {
                        // A null current lighting leaves the old value in place, so after
                        // switching off the card still remembers which lighting to restore; the
                        // wrapper is built with selected set to true.
                        state.currentLighting?.let {
                            lastEnabledLighting.value = when (it) {
                                is CurrentLightingData.Custom -> LightingInfo.Custom(true, it.lighting)
                                is CurrentLightingData.Preset -> LightingInfo.Preset(true, it.lighting)
                            }
                        }
                    }
                    DashboardTitleCard(
                        title = stringResource(R.string.lighting),
                        tailing = {
                            QuantumSwitch(
                                checked = state.isOn,
                                onCheckedChange = { checked ->
                                    if (checked) {
                                        // Switching on sends the remembered lighting, not whatever
                                        // the list currently marks as selected.
                                        onLightingClick(lastEnabledLighting.value)

                                    } else {
                                        // Switching off sends false along with the index and entry
                                        // of the first selected item; if no item is selected,
                                        // indexOfFirst returns -1 and the list lookup throws.
                                        onCheckedChange(
                                            false,
                                            state.lightingList.indexOfFirst {
                                                it.selected
                                            },
                                            state.lightingList[state.lightingList.indexOfFirst {
                                                it.selected
                                            }]
                                        )
                                    }
                                    onSwitchChange(checked)
                                }
                            )
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button is disabled while lighting is off, so the sheet can only be
                    // opened while it is on.
                    QuantumButton(
                        enabled = state.isOn,
                        onClick = { showSheet = true }
                    ) {
                        // The label comes from the remembered lighting, so it keeps showing the
                        // last active name even when the list selection differs.
                        Text(
                            text = when (val lighting = lastEnabledLighting.value) {
                                is LightingInfo.Custom -> lighting.lighting.name
                                is LightingInfo.Preset -> lighting.lighting.name
                            }
                        )
                        // Takes up the remaining width so the arrow icon is pushed to the end of
                        // the button.
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = QuantumIcons.ArrowDown,
                            contentDescription = null
                        )
                    }
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
            // The sheet is drawn outside the card, so its visibility does not depend on the card's
            // click handling.
            if (showSheet) {
                // Names are mapped in lightingList order, so the index passed back to onItemClick
                // picks out the matching entry, and a list with no selected entry gives a
                // selectedIndex of -1.
                QuantumBottomSheetListDialog(
                    onDismissRequest = {
                        showSheet = false
                    },
                    items = state.lightingList.map {
                        when (it) {
                            is LightingInfo.Custom -> it.lighting.name

                            is LightingInfo.Preset -> it.lighting.name
                        }
                    }.toPersistentList(),
                    selectedIndex = state.lightingList.indexOfFirst {
                        it.selected
                    },
                    onItemClick = { index ->
                        onLightingClick(state.lightingList[index])
                    }
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun LightingCardContentPreview() {
    QuantumTheme {

    }
}
