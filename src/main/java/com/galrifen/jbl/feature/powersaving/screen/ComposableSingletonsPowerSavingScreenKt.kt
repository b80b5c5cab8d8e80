/*
 * Holds two preview lambdas that draw the power saving screen content under different sample
 * states, with every callback left as a no-op.
 */
package com.galrifen.jbl.feature.powersaving.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingViewModel

// Preview content for the power saving screen.
internal object `ComposableSingletons$PowerSavingScreenKt` {
    /**
     * In this sample auto power off is HalfHour, and standby keeps the UiState default.
     */
    internal val halfHourPreview: @Composable () -> Unit = {
        PowerSavingContent(
            state = PowerSavingViewModel.UiState(
                autoPowerOff = AutoPowerOffRepository.AutoPowerOff.HalfHour
            ),
            onAutoStandbyCheckedChange = {},
            onAutoPowerOffChange = {},
            onBackClick = {}
        )
    }

    /**
     * In this sample standby is KeepAncMode and auto power off is Off.
     */
    internal val keepAncModePreview: @Composable () -> Unit = {
        PowerSavingContent(
            state = PowerSavingViewModel.UiState(
                standby = StandbyModeType.KeepAncMode,
                autoPowerOff = AutoPowerOffRepository.AutoPowerOff.Off
            ),
            onAutoStandbyCheckedChange = {},
            onAutoPowerOffChange = {},
            onBackClick = {}
        )
    }
}
