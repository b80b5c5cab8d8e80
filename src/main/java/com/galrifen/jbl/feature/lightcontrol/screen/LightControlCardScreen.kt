/*
 * Renders the lighting card on the dashboard. LightControlCardScreen collects the view model's
 * UiState in a lifecycle-aware way and passes it, with view model method references as callbacks,
 * to LightControlCardContent. Content draws nothing while Loading. On Success it draws a switch, a
 * button naming the chosen lighting and, on demand, a bottom-sheet list of every entry in
 * lightingList. The chosen entry is kept in local state that is re-synced from the list each time
 * currentLighting changes, and turning the switch on applies that entry again.
 */
package com.galrifen.jbl.feature.lightcontrol.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetListDialog
import com.galrifen.jbl.feature.lightcontrol.R
import com.galrifen.jbl.feature.lightcontrol.data.LightingInfo
import com.galrifen.jbl.feature.lightcontrol.viewmodel.LightControlCardViewModel
import com.galrifen.jbl.feature.lightcontrol.viewmodel.LightControlCardViewModel.UiState
import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs before each log call; a Timber tag
 * applies only to the next log call.
 */
private val logger
    get() = Timber.tag("LightControlCardScreen")

@Composable
fun LightControlCardScreen(
    model: LightControlCardViewModel = hiltViewModel(),
    onLightControlCardClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so each state this composable is
    // recomposed with gets logged.
    SideEffect {
        logger.d("state=$state")
    }
    // Switch toggles go to setEnable and picked lightings go to setLightingInfo.
    // analyticsLightingSwitchStatus gets the raw switch value.
    LightControlCardContent(
        state = state,
        onCheckedChange = model::setEnable,
        onLightingClick = model::setLightingInfo,
        onLightControlCardClick = onLightControlCardClick,
        modifier = modifier,
        onSwitchChange = model::analyticsLightingSwitchStatus
    )
}

@Composable
private fun LightControlCardContent(
    state: UiState,
    onCheckedChange: (Boolean) -> Unit,
    onLightingClick: (LightingInfo) -> Unit,
    onLightControlCardClick: (String) -> Unit,
    modifier: Modifier,
    onSwitchChange: (Boolean) -> Unit
) {
    when (state) {
        // No card is drawn until the first Success arrives.
        UiState.Loading -> {}
        is UiState.Success -> {
            // Uses plain remember, so the dialog flag survives recomposition but not a
            // configuration change.
            var showPresetsDialog by remember { mutableStateOf(false) }
            DashboardCard(onClick = { onLightControlCardClick(state.address) }, modifier = modifier) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // The initial value is read once and needs a non-empty lightingList, since
                    // first() throws on an empty list. The LaunchedEffect below replaces it on
                    // entry.
                    val selectedLighting = remember {
                        mutableStateOf(state.lightingList.first())
                    }
                    // Re-sync the shown lighting whenever the device reports a new current lighting
                    LaunchedEffect(state.currentLighting) {
                        // Takes the entry flagged selected, else the first entry. For example,
                        // [Custom (not selected), Preset A (selected)] gives Preset A, and a list
                        // with no flag gives Custom.
                        selectedLighting.value =
                            state.lightingList.firstOrNull { it.selected } ?: state.lightingList.first()
                    }
                    // A null currentLighting counts as off. It unchecks the switch and disables
                    // the preset button.
                    val enable = state.currentLighting != null
                    DashboardTitleCard(
                        modifier = Modifier,
                        title = stringResource(R.string.lighting),
                        tailing = {
                            Switch(
                                checked = enable,
                                onCheckedChange = {
                                    onSwitchChange(it)
                                    onCheckedChange(it)
                                    if (it) {
                                        // Runs after setEnable, so turning the light on also
                                        // applies the lighting the card is showing. Turning it off
                                        // sends no lighting.
                                        onLightingClick(selectedLighting.value)
                                    }
                                },
                            )
                        },
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    QuantumButton(
                        onClick = {
                            showPresetsDialog = true
                        },
                        enabled = enable,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Lightbulb,
                            contentDescription = stringResource(R.string.lighting),
                        )
                        Text(
                            text = if (selectedLighting.value is LightingInfo.Custom) {
                                stringResource(R.string.custom)
                            } else {
                                (selectedLighting.value as LightingInfo.Preset).lighting.name
                            }
                        )
                        Icon(
                            imageVector = Icons.Default.UnfoldMore,
                            contentDescription = stringResource(R.string.quantum_more),
                        )
                    }
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }

            // The dialog sits outside DashboardCard, so taps in the sheet do not reach the card's
            // onClick. Only onDismissRequest clears the flag.
            if (showPresetsDialog) {
                // Labels are built in lightingList order, one per entry. selectedIndex is -1 when
                // no entry is flagged selected.
                QuantumBottomSheetListDialog(
                    onDismissRequest = { showPresetsDialog = false },
                    items = state.lightingList.map { lighting ->
                        when (lighting) {
                            is LightingInfo.Custom -> {
                                stringResource(R.string.custom)
                            }

                            is LightingInfo.Preset -> {
                                lighting.lighting.name
                            }
                        }
                    }.toPersistentList(),
                    selectedIndex = state.lightingList.indexOfFirst { it.selected }
                ) {
                    // The dialog reports an index into items, which maps lightingList in the
                    // same order, so it indexes lightingList directly.
                    onLightingClick(state.lightingList[it])
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun LightControlCardContentPreview() = QuantumTheme {
    // Previews only the Loading branch, which draws nothing. It needs no view model and no
    // lighting list.
    LightControlCardContent(
        state = UiState.Loading,
        onCheckedChange = {},
        onLightingClick = {},
        onLightControlCardClick = {},
        modifier = Modifier,
        onSwitchChange = {}
    )
}
