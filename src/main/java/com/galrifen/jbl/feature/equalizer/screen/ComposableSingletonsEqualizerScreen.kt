/*
 * Holds ready-made composable lambdas that the equalizer screen reuses as slot content, so each
 * one is created once instead of on every recomposition. They cover the loading state (title, back
 * icon, centered spinner), the loaded toolbar (title and back icon), four action icons, and two
 * preview bodies. Both previews feed fixed sample data and no-op callbacks into EqualizerContent
 * and EqualizerLoadingContent.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.Duplicate
import com.galrifen.jbl.core.designsystem.icon.Edit
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Remove
import com.galrifen.jbl.core.designsystem.icon.Reset
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.equalizer.R
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerUiState
import java.util.UUID

/**
 * All members are immutable vals, so callers get the same lambda instance every time they read
 * one.
 */
internal object ComposableSingletonsEqualizerScreenKt {
    /**
     * Empty slot content for places that must pass a composable but draw nothing.
     */
    internal val emptyContent: @Composable () -> Unit = {}
    internal val loadingTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.equalizer))
    }
    /**
     * A null content description marks the back arrow as decorative for accessibility services.
     */
    internal val loadingBackIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.ArrowLeft, contentDescription = null)
    }
    internal val loadingEmptyContent: @Composable () -> Unit = {}
    /**
     * Fills the whole slot so the spinner can be centered in the space above the bottom inset.
     */
    internal val loadingIndicatorContent: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxSize()) {
            // The weight of 1f gives the box all height left after the spacer. fillMaxSize plus
            // wrapContentSize(Center) then lets the indicator keep its own size and sit in the
            // middle of that box.
            Box(modifier = Modifier.fillMaxWidth().weight(1f, true), propagateMinConstraints = false) { QuantumCircularProgressIndicator(modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center, false)) }
            // Reserves the bottom safe-drawing inset height so the spinner is not centered under
            // system bars.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(insets = WindowInsets.safeDrawing))
        }
    }
    internal val toolbarTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.equalizer), style = QuantumTheme.typography.heading1)
    }
    internal val toolbarBackIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.ArrowLeft, contentDescription = null)
    }
    /**
     * Unlike the titles, these action icon descriptions are literal strings, not string resources.
     */
    internal val editIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Edit, contentDescription = "edit")
    }
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Remove, contentDescription = "delete")
    }
    internal val resetIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Reset, contentDescription = "reset")
    }
    internal val duplicateIcon: @Composable () -> Unit = {
        Icon(imageVector = QuantumIcons.Duplicate, contentDescription = "duplicate")
    }
    /**
     * A new random id is made each time this body runs. The ten points have first values from 32
     * to 16000 and second values between -6 and 6.
     */
    internal val equalizerContentPreview: @Composable () -> Unit = {
        val equalizerId = UUID.randomUUID().toString()
        val listEqualizer = listOf<EqualizerPoint>(EqualizerPoint(32.0f, 0.0f), EqualizerPoint(64.0f, 0.0f), EqualizerPoint(125.0f, 0.0f), EqualizerPoint(250.0f, (-6.0f)), EqualizerPoint(500.0f, (-4.0f)), EqualizerPoint(1000.0f, (-2.0f)), EqualizerPoint(2000.0f, 0.0f), EqualizerPoint(4000.0f, 2.0f), EqualizerPoint(8000.0f, 4.0f), EqualizerPoint(16000.0f, 6.0f))
        val listZeroInt = MutableList(size = 10) { 0 }
        val listZeroFloat = MutableList(size = 10) { 0.0f }
        val equalizerItem = EqualizerItem(
            equalizerId,
            "LONG SESSION",
            listEqualizer,
            0.0f,
            0.0f,
            0,
            0,
            listZeroInt,
            listZeroFloat
        )
        EqualizerContent(
            EqualizerUiState(
                6,
                listOf<EqualizerItem>(equalizerItem)
            ),
            equalizerItem,
            {},
            { _, _ -> },
            { "" },
            {},
            {},
            {},
            {},
            {}
        )
    }
    /**
     * Passes a no-op callback, so interaction in the preview does nothing.
     */
    internal val loadingContentPreview: @Composable () -> Unit = {
        EqualizerLoadingContent({})
    }
}
