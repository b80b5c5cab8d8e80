/*
 * Renders the device support screen from a single view-model state and sends every user action
 * back out as a callback. SupportScreen collects the view model's UiState with lifecycle awareness
 * and passes it to SupportContent. SupportScreen also wraps the caller's navigation lambdas so
 * that most taps also record an analytics action. SupportContent owns two pieces of local UI
 * state: a pending snackbar message id and the factory-reset dialog flag. SupportBody lays out
 * cards chosen by state flags, and when a tap hits a disabled feature it reports a string resource
 * id upward instead of acting, which SupportContent then shows as a snackbar.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.Link
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusBluetooth
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.component.SettingsButton
import com.galrifen.jbl.feature.support.R
import com.galrifen.jbl.feature.support.analytics.AnalyticsAction
import com.galrifen.jbl.feature.support.viewmodel.SupportViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called again on every use; Timber applies
 * a tag only to the next log call made on the same thread.
 */
private val logger get() = Timber.tag("SupportScreen")

/**
 * Connects the view model to the stateless content. For QSG, FAQ and update taps, the caller's
 * navigation lambda runs first and the analytics action is recorded afterwards. For factory reset,
 * the view model's setFactoryReset runs before the RFS analytics event. For OOBE, onBackClick is
 * handed to the view model's resetOobe rather than being called here.
 */
@Composable
fun SupportScreen(
    model: SupportViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onDeviceUsageClick: (address: String) -> Unit,
    onAutoPowerOffClick: (address: String) -> Unit,
    onQsgClick: (url: String, title: String) -> Unit,
    onFaqClick: (url: String, title: String) -> Unit,
    onUpdateClick: (address: String, localOtaCycles: Boolean) -> Unit,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so each new state that reaches the
    // screen is logged once.
    SideEffect { logger.d("state=$state") }
    SupportContent(
        state = state,
        onBackClick = onBackClick,
        onFactoryResetClick = {
            model.setFactoryReset()
            model.analytics(AnalyticsAction.RFS)
        },
        onDeviceUsageClick = onDeviceUsageClick,
        onAutoPowerOffClick = onAutoPowerOffClick,
        onOobeClick = { model.resetOobe(onBackClick) },
        onQsgClick = { url, title ->
            onQsgClick(url, title)
            model.analytics(AnalyticsAction.QSG)
        },
        onFaqClick = { url, title ->
            onFaqClick(url, title)
            model.analytics(AnalyticsAction.FAQ)
        },
        onUpdateClick = { address, localOtaCycles ->
            onUpdateClick(address, localOtaCycles)
            model.analytics(AnalyticsAction.FwUpdate)
        },
    )
}

/**
 * Takes plain state and lambdas with no view model, which lets the preview at the bottom drive it
 * directly.
 */
@Composable
internal fun SupportContent(
    state: SupportViewModel.UiState,
    onBackClick: () -> Unit,
    onFactoryResetClick: () -> Unit,
    onDeviceUsageClick: (address: String) -> Unit,
    onAutoPowerOffClick: (address: String) -> Unit,
    onOobeClick: () -> Unit,
    onQsgClick: (url: String, title: String) -> Unit,
    onFaqClick: (url: String, title: String) -> Unit,
    onUpdateClick: (address: String, localOtaCycles: Boolean) -> Unit,
) {
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Zero is the "no message" sentinel; stringResource is only called for a non-zero id.
    var messageId by remember { mutableIntStateOf(0) }
    val message = if (messageId == 0) null else stringResource(messageId)
    // Keyed on messageId, so a new id cancels any running effect and starts a fresh one. Resetting
    // to 0 after showSnackbar returns matters: if the user taps the same disabled feature twice,
    // the id goes 0 → id again and re-triggers the effect. Without the reset, writing the same int
    // would not change the state and no second snackbar would appear.
    LaunchedEffect(messageId) {
        message?.let {
            snackbarHostState.showSnackbar(it)
            messageId = 0
        }
    }

    // Set to true only by the reset button in SupportBody; the dialog's buttons and dismissal
    // clear it.
    var showResetDialog by remember { mutableStateOf(false) }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.support,
                // Double-tapping the title opens the device usage page
                modifier = Modifier.combinedClickable(
                    enabled = state.isDeviceUsageSupported,
                    onDoubleClick = { onDeviceUsageClick(state.address) },
                    onClick = {}
                ),
                onBackClick = onBackClick,
            )
        },
        snackbarHost = { QuantumSnackbarHost(snackbarHostState) },
    ) {
        SupportBody(
            state = state,
            onAutoPowerOffClick = onAutoPowerOffClick,
            onOobeClick = onOobeClick,
            onQsgClick = onQsgClick,
            onFaqClick = onFaqClick,
            onUpdateClick = onUpdateClick,
            onShowSnackbar = { messageId = it },
            onShowResetDialog = { showResetDialog = true },
        )
    }
    // The dialog needs both the flag and isRfsEnable. If RFS becomes disabled while the dialog is
    // open, the dialog disappears but the flag stays true, so the dialog reappears once RFS is
    // enabled again.
    if (showResetDialog && state.isRfsEnable) {
        val title = stringResource(R.string.reset_to_factory_setting)
        val message = stringResource(
            if (state.earphoneType == EarphoneType.Wireless) {
                R.string.your_microphone_will_be
            } else {
                R.string.your_headphones_will_be
            }
        )
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = { showResetDialog = false },
            title = title,
            content = message,
            confirmButton = stringResource(R.string.reset) to {
                // Closes the dialog before invoking the reset, so the sheet is already dismissed
                // by the time the reset callback runs.
                showResetDialog = false
                onFactoryResetClick()
            },
            dismissButton = stringResource(R.string.cancel_2) to { showResetDialog = false },
        )
    }
}

/**
 * Vertically scrolling list of cards. Each optional card is followed by its own 16dp spacer, so
 * hidden cards leave no gap.
 */
@Composable
private fun SupportBody(
    state: SupportViewModel.UiState,
    onAutoPowerOffClick: (address: String) -> Unit,
    onOobeClick: () -> Unit,
    onQsgClick: (url: String, title: String) -> Unit,
    onFaqClick: (url: String, title: String) -> Unit,
    onUpdateClick: (address: String, localOtaCycles: Boolean) -> Unit,
    onShowSnackbar: (messageId: Int) -> Unit,
    onShowResetDialog: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        // When auto power off is supported but not enabled, a tap explains why instead of
        // navigating. calling is checked before mono, so a device in both states shows the first
        // message. If neither is true, the tap does nothing.
        if (state.isAutoPowerOffSupported) {
            AutoPowerOffCard(
                autoPowerOffEnable = state.isAutoPowerOffEnable,
                autoPowerOff = state.autoPowerOff,
                onClick = {
                    if (state.isAutoPowerOffEnable) {
                        onAutoPowerOffClick(state.address)
                    } else {
                        when {
                            state.calling -> onShowSnackbar(R.string.this_feature_is_temporarily)
                            state.mono -> onShowSnackbar(R.string.this_feature_is_temporarily_2)
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        if (state.isOobeSupported) {
            QuantumCard(
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg2,
            ) {
                SettingsButton(
                    onClick = onOobeClick,
                    modifier = Modifier.height(72.dp)
                ) {
                    Icon(
                        imageVector = QuantumIcons.ConnectionStatusBluetooth,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(stringResource(R.string.oobe_bb))
                    Spacer(Modifier.weight(1f))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        // A null qsgUrl hides the quick start guide card entirely; the FAQ card below follows the
        // same rule with faqUrl.
        state.qsgUrl?.let {
            QsgCard(qsgUrl = it, onQsgClick = onQsgClick)
            Spacer(modifier = Modifier.height(16.dp))
        }

        state.faqUrl?.let {
            FaqCard(faqUrl = it, onFaqClick = onFaqClick)
            Spacer(modifier = Modifier.height(16.dp))
        }

        VersionCard(
            firmwareVersion = state.firmwareVersion,
            updateEnable = state.isUpdateEnable,
            updateState = state.updateState,
            onClick = {
                if (state.isUpdateEnable) {
                    // Even with updates enabled, only the EarBud update state navigates, with
                    // localOtaCycles false. Any other UpdateState makes the tap a no-op.
                    if (state.updateState is SupportViewModel.UpdateState.EarBud) {
                        onUpdateClick(state.address, false)
                    }
                } else {
                    when {
                        state.calling -> onShowSnackbar(R.string.this_feature_is_temporarily)
                        state.mono -> onShowSnackbar(R.string.this_feature_is_temporarily_2)
                    }
                }
            },
        )
        // The local OTA cycles entry reuses the same update callback but passes true, which is the
        // only way this screen sends localOtaCycles as true.
        if (state.localOtaCycles) {
            Spacer(modifier = Modifier.height(16.dp))
            LocalOtaCyclesCard {
                onUpdateClick(state.address, true)
            }
        }

        Spacer(modifier = Modifier.height(32.dp))
        // Mask receives the negation of isRfsEnable, but the button's click logic still runs. Its
        // when checks calling, then mono, then isRfsEnable, so a masked button still shows the
        // calling or mono explanation. When none of the three holds, it does nothing.
        Mask(mask = !state.isRfsEnable) {
            QuantumButton(
                onClick = {
                    when {
                        state.calling -> onShowSnackbar(R.string.this_feature_is_temporarily)
                        state.mono -> onShowSnackbar(R.string.this_feature_is_temporarily_2)
                        state.isRfsEnable -> onShowResetDialog()
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 36.dp)
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_reset_to_factory_setting),
                    contentDescription = null,
                    modifier = Modifier.size(28.8.dp),
                )
                Spacer(Modifier.width(4.dp))
                Text(stringResource(R.string.reset_to_factory_setting))
            }
        }
        // Adds empty space equal to the bottom safe-drawing inset so the reset button can scroll
        // clear of system bars.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}

/**
 * Shows the auto power off row with a dropdown-style value box. Mask receives the negation of
 * autoPowerOffEnable, and the click is forwarded unchanged, so SupportBody decides what a tap on a
 * disabled row means.
 */
@Composable
private fun AutoPowerOffCard(
    autoPowerOffEnable: Boolean,
    autoPowerOff: AutoPowerOffRepository.AutoPowerOff,
    onClick: () -> Unit
) {
    QuantumCard(
        shape = RoundedCornerShape(8.dp),
        containerColor = QuantumTheme.colorScheme.bg2,
    ) {
        Mask(mask = !autoPowerOffEnable) {
            SettingsButton(
                onClick = onClick,
                modifier = Modifier.height(72.dp)
            ) {
                Text(
                    text = stringResource(R.string.auto_power_off_2),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.width(4.dp))

                // The value box is sized from the width of the localized "off" label only; the min
                // and hr labels are not measured.
                val bodyLight = QuantumTheme.typography.body2Light
                val off = stringResource(R.string.off)
                val textMeasurer = rememberTextMeasurer()
                val density = LocalDensity.current
                // fixedHeight leaves the width unbounded, so the result is the label's natural
                // single-line width at body2Light, one line high.
                val result = textMeasurer.measure(
                    text = off,
                    style = bodyLight,
                    constraints = Constraints.fixedHeight(
                        with(density) { bodyLight.lineHeight.roundToPx() },
                    ),
                )
                logger.d("textMeasurer result=${result.size}")
                // The extra 40dp covers the row's fixed parts: 8dp padding on each side, the 4dp
                // spacer and the 16dp icon add up to 36dp, leaving 4dp spare. The box never drops
                // below 120dp. Example: a label 30dp wide gives 70dp, which is raised to 120dp; a
                // label 100dp wide gives 140dp.
                val textWidthDp = with(LocalDensity.current) {
                    result.size.width.toDp()
                } + 40.dp
                val maxTextWidth = max(120.dp, textWidthDp)
                logger.d("maxTextWidth=$maxTextWidth   textWidthDp=$textWidthDp")
                Row(
                    modifier = Modifier
                        .border(1.dp, QuantumTheme.colorScheme.bg3, RoundedCornerShape(8.dp))
                        .width(maxTextWidth)
                        .height(40.dp)
                        .background(QuantumTheme.colorScheme.bg1, RoundedCornerShape(8.dp))
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = when (autoPowerOff) {
                                AutoPowerOffRepository.AutoPowerOff.Off -> stringResource(R.string.off)
                                AutoPowerOffRepository.AutoPowerOff.HalfHour -> stringResource(
                                    R.string.min,
                                    "30",
                                )

                                AutoPowerOffRepository.AutoPowerOff.OneHour -> stringResource(
                                    R.string.hr,
                                    "1"
                                )

                                AutoPowerOffRepository.AutoPowerOff.TwoHours -> stringResource(
                                    R.string.hr,
                                    "2",
                                )
                            },
                            color = QuantumTheme.colorScheme.fg1,
                            style = QuantumTheme.typography.body2Light,
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = QuantumIcons.ArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = QuantumTheme.colorScheme.fg1,
                    )
                }
            }
        }
    }
}

/**
 * The localized title is resolved once and used both as the row label and as the title passed to
 * the callback with the URL, so the opened page is titled the same as the row.
 */
@Composable
private fun FaqCard(
    faqUrl: String,
    onFaqClick: (url: String, title: String) -> Unit
) {
    val title = stringResource(R.string.faq)
    QuantumCard(
        shape = RoundedCornerShape(8.dp),
        containerColor = QuantumTheme.colorScheme.bg2,
    ) {
        SettingsButton(
            onClick = { onFaqClick(faqUrl, title) },
            modifier = Modifier.height(72.dp)
        ) {
            Text(title)
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = QuantumIcons.Link,
                contentDescription = null,
                modifier = Modifier.size(28.8.dp),
            )
        }
    }
}

/**
 * Same pattern as FaqCard: the resolved quick start guide title labels the row and is passed along
 * with the URL. The URL is logged on each tap.
 */
@Composable
private fun QsgCard(
    qsgUrl: String,
    onQsgClick: (url: String, title: String) -> Unit
) {
    val title = stringResource(R.string.quick_start_guide)
    QuantumCard(
        shape = RoundedCornerShape(8.dp),
        containerColor = QuantumTheme.colorScheme.bg2,
    ) {
        SettingsButton(
            onClick = {
                logger.d("show qsg page= $qsgUrl")
                onQsgClick(qsgUrl, title)
            },
            modifier = Modifier.height(72.dp)
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_quick_start_guide),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(title)
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Shows the firmware version and, when an update state exists, an update badge. Mask receives the
 * negation of updateEnable, but the tap still reaches onClick so SupportBody can explain why
 * updates are unavailable.
 */
@Composable
private fun VersionCard(
    firmwareVersion: String,
    updateEnable: Boolean,
    updateState: SupportViewModel.UpdateState,
    onClick: () -> Unit,
) {
    QuantumCard(
        shape = RoundedCornerShape(8.dp),
        containerColor = QuantumTheme.colorScheme.bg2,
    ) {
        Mask(mask = !updateEnable) {
            SettingsButton(
                onClick = onClick,
                modifier = Modifier.height(72.dp)
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.device_version))
                    Spacer(modifier = Modifier.height(4.dp))
                    // The version is shown with a "V" prefix, so "1.2.3" displays as "V1.2.3".
                    Text(
                        text = "V$firmwareVersion",
                        color = QuantumTheme.colorScheme.fg1,
                        style = QuantumTheme.typography.body2Light,
                    )
                }
                // The badge depends only on updateState, not on updateEnable, so it can appear
                // inside a masked card.
                if (updateState != SupportViewModel.UpdateState.None) {
                    Row(
                        modifier = Modifier
                            .border(1.dp, QuantumTheme.colorScheme.fg3, RoundedCornerShape(8.dp))
                            .width(120.dp)
                            .height(40.dp)
                            .background(QuantumTheme.colorScheme.bg1, RoundedCornerShape(8.dp))
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Box(
                            modifier = Modifier.size(20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // A 4dp dot centered in a 20dp box, drawn in the notification color
                            // beside the update label.
                            Box(
                                modifier = Modifier
                                    .size(4.dp)
                                    .background(QuantumTheme.colorScheme.notification, CircleShape)
                            )
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(R.string.update),
                            color = QuantumTheme.colorScheme.fg1,
                            style = QuantumTheme.typography.body1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Entry that SupportBody shows only when localOtaCycles is set; its label is a fixed English
 * string, not a string resource.
 */
@Composable
private fun LocalOtaCyclesCard(
    onClick: () -> Unit
) {
    QuantumCard(
        shape = RoundedCornerShape(8.dp),
        containerColor = QuantumTheme.colorScheme.bg2,
    ) {
        SettingsButton(
            onClick = onClick,
            modifier = Modifier.height(72.dp)
        ) {
            Text(text = "LOCAL OTA CYCLES")
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.size(28.8.dp),
            )
        }
    }
}

/**
 * Only the listed UiState fields are set; every other field takes the UiState constructor
 * defaults. All callbacks are no-ops.
 */
@ThemePreviews
@Composable
private fun SupportContentPreview() {
    QuantumTheme {
        SupportContent(
            state = SupportViewModel.UiState(
                address = "",
                isUpdateEnable = true,
                isDeviceUsageSupported = true,
                isOobeSupported = true,
                qsgUrl = "https://www.google.com",
                faqUrl = "https://www.google.com",
                isRfsEnable = true,
            ),
            onBackClick = {},
            onFactoryResetClick = {},
            onDeviceUsageClick = {},
            onAutoPowerOffClick = {},
            onOobeClick = {},
            onQsgClick = { _, _ -> },
            onFaqClick = { _, _ -> },
            onUpdateClick = { _, _ -> },
        )
    }
}
