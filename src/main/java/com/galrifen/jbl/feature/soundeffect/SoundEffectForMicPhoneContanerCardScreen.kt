/*
 * Shows the selected sound effect as a dropdown-style button on a card and opens a bottom-sheet
 * list for choosing another effect. The screen composable collects the view model's UI state in a
 * lifecycle-aware way, logs it and passes it to a stateless content composable together with the
 * model's setEffect. The content keeps the dialog's visibility in local remembered state. Picking
 * a list item sends that effect back to the view model.
 */
package com.galrifen.jbl.feature.soundeffect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetListDialog

import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber

/**
 * This is a getter, so Timber.tag is called again on every access; Timber applies the tag only to
 * the next log call.
 */
private val logger: Timber.Tree
	get() = Timber.tag("SoundEffectCardForMicPhoneContainerCardScreen")

@Composable
fun SoundEffectCardForMicPhoneContainerCardScreen(
	model: SoundEffectCardViewModel = hiltViewModel(),
	modifier: Modifier = Modifier,
) {
	val state by model.uiState.collectAsStateWithLifecycle()

	// SideEffect runs after each successful recomposition, so every state value that reaches the
	// UI is logged once it has been applied.
	SideEffect {
		logger.d("state=$state")
	}

	SoundEffectCardForMicPhoneContainerCardContent(
		modifier = modifier,
		state = state,
		onEffectClick = model::setEffect,
	)
}

@Composable
internal fun SoundEffectCardForMicPhoneContainerCardContent(
	modifier: Modifier,
	state: SoundEffectCardViewModel.UiState,
	onEffectClick: (SoundEffectInfo.Effect) -> Unit,
	) {
	// This flag is local to the composition: the view model never sees it, and the dialog's own
	// dismiss request resets it.
	var showDialog by remember { mutableStateOf(false) }

	// Loading disables the card, and so does a Success whose enabled flag is false.
	val enabled = (state is SoundEffectCardViewModel.UiState.Success) && state.enabled

	DashboardCard(
		modifier,
		enabled = enabled,
		colors = CardDefaults.cardColors(
			containerColor = Color.Transparent,
			contentColor = QuantumTheme.colorScheme.fgWh,
		),
	) {
		Column(
			modifier = Modifier.padding(0.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			QuantumButton(
				onClick = { showDialog = true },
				modifier = Modifier
					.height(50.dp),
				enabled = (state is SoundEffectCardViewModel.UiState.Success),
			) {
				val currentModeText = when (state) {
					SoundEffectCardViewModel.UiState.Loading -> ""
					is SoundEffectCardViewModel.UiState.Success -> {
						// getOrNull covers an index outside the list: with three effects, a
						// currentIndex of 5 yields an empty label instead of throwing.
						state.effects.getOrNull(state.currentIndex)?.let { stringResource(it.getSoundEffectInfoText()) }
							?: ""
					}
				}

				Text(currentModeText)
				// A weighted spacer takes up the leftover width, which pushes the arrow icon to
				// the far end of the button.
				Spacer(
					modifier = Modifier.weight(1f)
				)
				Icon(QuantumIcons.ArrowDown, contentDescription = null)
			}
		}
	}

	if (showDialog) {
		// The cast depends on showDialog being set only by the button, and that button is enabled
		// only in Success.
		val success = state as SoundEffectCardViewModel.UiState.Success
		val effects = success.effects
		QuantumBottomSheetListDialog(
			onDismissRequest = { showDialog = false },
			items = effects.map {
				stringResource(it.getSoundEffectInfoText())
			}.toPersistentList(),
			selectedIndex = success.currentIndex,
			onItemClick = { index ->
				onEffectClick(effects[index])
			},
		)
	}
}

/**
 * This preview starts with the first effect selected and the card enabled.
 */
@ThemePreviews
@Composable
private fun SoundEffectCardForMicPhoneContainerCardContentPreview() {
	QuantumTheme {
		SoundEffectCardForMicPhoneContainerCardContent(
			modifier = Modifier.fillMaxWidth(),
			state = SoundEffectCardViewModel.UiState.Success(
				effects = DdtAMiracleMicPhoneSoundEffect.EFFECTS,
				currentIndex = 0,
				enabled = true,
			),
			onEffectClick = {},
		)
	}
}
