/*
 * Renders one row of the power-saving list as an auto power off option, as a class that Compose
 * can call like an item content lambda. A row is shown selected when its value equals the auto
 * power off in the state. Clicking the row reports the new value to the callback, except in mono
 * mode, where it shows a snackbar instead.
 */
package com.galrifen.jbl.feature.powersaving.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository.AutoPowerOff
import com.galrifen.jbl.feature.powersaving.R
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingViewModel

class PowerSavingBodyItem(
    private val items: List<Any?>,
    private val state: PowerSavingViewModel.UiState,
    private val onShowSnackbar: (Int) -> Unit,
    private val onAutoPowerOffChange: (AutoPowerOff) -> Unit,
) : @Composable (LazyItemScope.(index: Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item rendered here must be an AutoPowerOff, because any other value makes this
        // cast throw.
        val item = items[index] as AutoPowerOff
        AutoPowerOffItem(
            modifier = Modifier.fillMaxWidth().heightIn(48.dp),
            autoPowerOff = item,
            selected = item == state.autoPowerOff,
            onClick = {
                // Changing auto power off is blocked while in mono mode.
                if (state.mono) {
                    onShowSnackbar(R.string.this_feature_is_temporarily_2)
                } else {
                    onAutoPowerOffChange(item)
                }
            }
        )
    }
}
