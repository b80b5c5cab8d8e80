/*
 * Builds the Compose screen for customizing active noise cancelling (ANC). The public entry point
 * collects the view model's UI state in a lifecycle-aware way and logs each new value. It then
 * hands that state and the view model's setters to a stateless content composable. The content
 * shows two cards: an adaptive switch with a manual level slider that appears only when adaptive
 * is off, and a card with two compensation switches plus a row that opens the ear canal test. An
 * effect pops the screen whenever the incoming state no longer fits it, but only while the screen
 * is resumed.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.model.AscState
import com.galrifen.jbl.feature.asc.view.SideToneProgressView
import com.galrifen.jbl.feature.asc.viewmodel.CustomizeAncViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on every access; Timber applies a tag
 * only to the next log call, so the tag has to be set again right before each log.
 */
private val logger get() = Timber.tag("CustomizeAncScreen")

/**
 * Stateful wrapper: the view model comes from Koin by default, while the caller supplies both
 * navigation callbacks.
 */
@Composable
fun CustomizeAncScreen(
    customizeAncViewModel: CustomizeAncViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onEarCanalTestClick: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes collecting when the screen comes back.
    val state by customizeAncViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect restarts and logs once for each new state value, compared with
    // equals; recompositions that do not change state log nothing.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // The setters are passed as method references, so CustomizeAncContent never touches the view
    // model and can be driven by plain lambdas.
    CustomizeAncContent(
        state = state,
        onBackClick = onBackClick,
        onAdaptiveAncChange = customizeAncViewModel::setAdaptiveAncEnable,
        onAncLevelChange = customizeAncViewModel::setManualAncLevel,
        onLeakageCompensationChange = customizeAncViewModel::setLeakageEnable,
        onEarCanalCompensationChange = customizeAncViewModel::setEarCanalCompensationEnable,
        onEarCanalTestClick = onEarCanalTestClick
    )
}

@Composable
internal fun CustomizeAncContent(
    state: CustomizeAncViewModel.UiState,
    onBackClick: () -> Unit,
    onAdaptiveAncChange: (Boolean) -> Unit,
    onAncLevelChange: (Int) -> Unit,
    onLeakageCompensationChange: (Boolean) -> Unit,
    onEarCanalCompensationChange: (Boolean) -> Unit,
    onEarCanalTestClick: () -> Unit
) {
    // Turns the lifecycle into Compose state so that the effect below also restarts on lifecycle
    // changes, not only on UI state changes.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // Leave the screen once ANC is no longer active, or during mono use or a call
    LaunchedEffect(lifecycleState, state.ascState, state.calling, state.mono) {
        // The RESUMED check keeps navigation from firing while another screen is on top. For
        // example, if ANC is switched off during the ear canal test, nothing happens until this
        // screen resumes; then lifecycleState changes, the effect reruns, and the check calls
        // onBackClick.
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            if (state.ascState != AscState.Anc ||
                state.mono ||
                state.calling
            ) {
                onBackClick()
            }
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.customize_anc,
                onBackClick = onBackClick
            )
        },
        bottomBar = {}
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            Spacer(
                modifier = Modifier.height(16.dp)
            )

            // A zero-width transparent border combined with the bg2 container colour gives a flat,
            // borderless card.
            QuantumCard(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                border = BorderStroke(0.dp, Color.Transparent),
                containerColor = QuantumTheme.colorScheme.bg2
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // The text column takes weight 1f, so the switch keeps its natural width at
                    // the end and long descriptions wrap, clamped to two lines.
                    Row {
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = stringResource(R.string.adaptive_anc),
                                color = QuantumTheme.colorScheme.fgWh,
                                style = QuantumTheme.typography.body1
                            )

                            Spacer(
                                modifier = Modifier.height(12.dp)
                            )

                            Text(
                                text = stringResource(R.string.automatically_adjusts_the_anc),
                                color = QuantumTheme.colorScheme.fg1,
                                maxLines = 2,
                                style = QuantumTheme.typography.body3Light
                            )
                        }

                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        // The switch shows state.adaptiveAncEnable directly, so its position
                        // changes only after the view model emits a new state.
                        QuantumSwitch(
                            checked = state.adaptiveAncEnable,
                            onCheckedChange = onAdaptiveAncChange
                        )
                    }

                    // The manual level controls exist only while adaptive ANC is off; turning
                    // adaptive on removes them, along with the remembered slider state below.
                    if (!state.adaptiveAncEnable) {
                        // This Spacer draws a divider. Padding comes before background, so the
                        // 20dp gaps above and below stay transparent and only the 0.5dp strip is
                        // filled, for a total height of 40.5dp.
                        Spacer(
                            modifier = Modifier
                                .padding(vertical = 20.dp)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(QuantumTheme.colorScheme.bg6)
                        )

                        Text(
                            text = stringResource(R.string.select_anc_level),
                            color = QuantumTheme.colorScheme.fgWh,
                            style = QuantumTheme.typography.body1
                        )

                        Spacer(
                            modifier = Modifier.height(8.dp)
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Local copy of the level so the slider moves at once on input. Keying
                            // remember on state.manualAncLevel discards the copy whenever the view
                            // model reports a different level. For example, with the model at 3,
                            // dragging to 5 shows 5 immediately; if the model then emits 5, a
                            // fresh state starts at 5.
                            val manualAncLevelState = remember(state.manualAncLevel) {
                                mutableIntStateOf(state.manualAncLevel)
                            }

                            Image(
                                painter = painterResource(id = R.drawable.sal_man),
                                contentDescription = null,
                                modifier = Modifier.size(52.dp),
                                contentScale = ContentScale.Inside,
                                colorFilter = ColorFilter.tint(QuantumTheme.colorScheme.fg1)
                            )

                            Spacer(
                                modifier = Modifier.width(8.dp)
                            )

                            // maxLevel is fixed at 7, and the divider size is converted from dp to
                            // pixels with the current density, so at density 2.0 it becomes
                            // Size(4f, 16f). Each level change updates the local copy first and
                            // then forwards the value to onAncLevelChange.
                            SideToneProgressView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(36.dp),
                                currentLevel = manualAncLevelState.intValue,
                                maxLevel = 7,
                                dividerSize = Size(
                                    with(LocalDensity.current) { 2.dp.toPx() },
                                    with(LocalDensity.current) { 8.dp.toPx() }
                                ),
                                onLevelChange = {
                                    manualAncLevelState.intValue = it
                                    onAncLevelChange(it)
                                }
                            )
                        }
                    }
                }
            }

            Spacer(
                modifier = Modifier.height(16.dp)
            )

            // Each row carries its own 16dp padding instead of the card column, so the clickable
            // test row below spans the full card width.
            QuantumCard(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                border = BorderStroke(0.dp, Color.Transparent),
                containerColor = QuantumTheme.colorScheme.bg2
            ) {
                Column {
                    Row(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = stringResource(R.string.leakage_compensation),
                                color = QuantumTheme.colorScheme.fgWh,
                                style = QuantumTheme.typography.body1
                            )

                            Spacer(
                                modifier = Modifier.height(12.dp)
                            )

                            Text(
                                text = stringResource(R.string.we_will_check_your),
                                color = QuantumTheme.colorScheme.fg1,
                                maxLines = 2,
                                style = QuantumTheme.typography.body3Light
                            )
                        }

                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        // Only Feature.On shows as checked, and any other Feature value shows as
                        // off. The callback receives the raw Boolean the user toggled to.
                        QuantumSwitch(
                            checked = state.leakageCompensationFeature == Feature.On,
                            onCheckedChange = onLeakageCompensationChange
                        )
                    }

                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.ear_canal_compensation),
                            color = QuantumTheme.colorScheme.fgWh,
                            style = QuantumTheme.typography.body1
                        )

                        // The weighted Spacer pushes the switch to the end of the row, and the
                        // fixed 8dp Spacer that follows keeps a minimum gap from the label.
                        Spacer(modifier = Modifier.weight(1f))

                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        QuantumSwitch(
                            checked = state.earCanalCompensationFeature == Feature.On,
                            onCheckedChange = onEarCanalCompensationChange
                        )
                    }

                    // clickable comes before padding, so the touch target and ripple include the
                    // 16dp padding, not just the text.
                    Row(
                        modifier = Modifier
                            .clickable(onClick = onEarCanalTestClick)
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.ear_canal_test_2),
                            color = QuantumTheme.colorScheme.fgWh,
                            style = QuantumTheme.typography.body1
                        )

                        Spacer(modifier = Modifier.weight(1f))

                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        // The arrow has no content description, so the row's text alone describes
                        // the clickable target.
                        Icon(
                            imageVector = QuantumIcons.ArrowRight,
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}

/**
 * Runs under the ThemePreviews annotation and sets up only the QuantumTheme wrapper; its content
 * block is empty.
 */
@ThemePreviews
@Composable
private fun CustomizeAncContentPreview() {
    QuantumTheme {
    }
}
