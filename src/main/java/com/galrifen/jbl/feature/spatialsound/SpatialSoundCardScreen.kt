/*
 * Shows a spatial sound card where a switch turns the mode on or off and a two-item toggle picks
 * fixed or head tracking. The screen collects the view model's UiState and passes setState down as
 * the change callback. The content keeps a local selectedState that follows the device state
 * except while state.setting is true, so a pending user choice is not overwritten.
 * lastEnabledState holds the last non-Off mode, which the switch restores and the toggle displays
 * while the mode is Off.
 */
package com.galrifen.jbl.feature.spatialsound

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.QuantumToggle
import com.galrifen.jbl.core.designsystem.component.QuantumToggleItem
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun SpatialSoundCardScreen(model: SpatialSoundCardViewModel = koinViewModel(), modifier: Modifier) {
	// Collection pauses while the lifecycle is below STARTED, so state keeps its last value until
	// collection resumes.
	val state by model.uiState.collectAsStateWithLifecycle()

	// SideEffect runs after every successful recomposition, so each rendered state is logged once.
	SideEffect {
		logger.d("state=$state")
	}

	SpatialSoundCardContent(
		modifier = modifier,
		state = state,
		onSpatialSoundStateChange = model::setState,
	)
}

@Composable
internal fun SpatialSoundCardContent(
	modifier: Modifier,
	state: SpatialSoundCardViewModel.UiState,
	onSpatialSoundStateChange: (SpatialSoundInfo.State) -> Unit,
) {
	var showDialog by remember { mutableStateOf(false) }
	DashboardCard(
		modifier,
		enabled = state.available,
	) {
		Spacer(modifier = Modifier.height(16.dp))
		// Unkeyed remember takes the device state only on first composition; later device updates
		// arrive through the effect below.
		var selectedState by remember { mutableStateOf(state.spatialSoundState) }
		// Starts as SpatialSound, so switching on before any other mode was seen selects fixed
		// mode.
		var lastEnabledState by remember { mutableStateOf(SpatialSoundInfo.State.SpatialSound) }

		// Follow the device state unless the user is currently changing it
		LaunchedEffect(state.setting, state.spatialSoundState) {
			if (!state.setting) selectedState = state.spatialSoundState
		}
		// Remember the last non-Off mode so switching back on restores it
		LaunchedEffect(selectedState) {
			if (selectedState != SpatialSoundInfo.State.Off)
				lastEnabledState = selectedState
		}

		val checked = selectedState != SpatialSoundInfo.State.Off
		DashboardTitleCard(
			title = stringResource(R.string.spatial_sound),
			modifier = Modifier.padding(horizontal = 16.dp),
		) {
			// Setting selectedState before the callback updates the UI at once; turning on after
			// HeadTracker then Off resends SpatialSoundWithHeadTracker.
			QuantumSwitch(
				checked = checked,
				onCheckedChange = { checked ->
					val state = if (checked) lastEnabledState else SpatialSoundInfo.State.Off
					selectedState = state
					onSpatialSoundStateChange(state)
				}
			)
		}
		Spacer(modifier = Modifier.height(16.dp))
		// While Off, the toggle keeps showing the last enabled mode under the mask rather than
		// jumping to index 0.
		val state =
			if (selectedState == SpatialSoundInfo.State.Off) lastEnabledState else selectedState
		// lastEnabledState is only ever assigned non-Off values, so the Off branch here only
		// satisfies the exhaustive when.
		val selectedIndex = when (state) {
			SpatialSoundInfo.State.Off -> 0
			SpatialSoundInfo.State.SpatialSound -> 0
			SpatialSoundInfo.State.SpatialSoundWithHeadTracker -> 1
		}
		// The flag passed to Mask is true exactly while spatial sound is Off.
		Mask(Modifier.fillMaxWidth().padding(horizontal = 16.dp), !checked) {
			val items = listOf(
				QuantumToggleItem(
					painterResource(R.drawable.feature_spatialsound_spatial_sound),
					stringResource(R.string.fixed)
				),
				QuantumToggleItem(
					painterResource(R.drawable.feature_spatialsound_head_tracking),
					stringResource(R.string.head_tracking)
				),
			)
			// Indices must match the item order above, 0 fixed and 1 head tracking; any other
			// index throws through error.
			QuantumToggle(selectedIndex = selectedIndex, items = items, onSelect = {
				val state = when (it) {
					0 -> SpatialSoundInfo.State.SpatialSound
					1 -> SpatialSoundInfo.State.SpatialSoundWithHeadTracker
					else -> error("Unexpected index: $it")
				}
				selectedState = state
				onSpatialSoundStateChange(selectedState)
			})
		}
		Spacer(modifier = Modifier.height(16.dp))
	}

	if (showDialog) {
		CardInfoDialog(
			stringResource(R.string.spatial_sound),
			stringResource(R.string.spatial_sound_is_disabled),
			onDismissRequest = { showDialog = false })
	}
}

@Preview
@Composable
private fun SpatialSoundCardContentPreview() {
	QuantumTheme {
	}
}

/**
 * A getter, so Timber.tag is called again before each log call instead of once.
 */
private val logger get() = Timber.tag("SpatialSoundCardScreen")
