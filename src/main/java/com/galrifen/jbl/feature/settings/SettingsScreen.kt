/*
 * Builds the settings screen as a scrollable column of tappable cards for account, language,
 * feedback, support, legal and version. SettingsScreen gets state and analytics from the view
 * model, and SettingsContent only receives plain state and callbacks, so the preview can render it
 * without a view model. SettingsBody turns the state into cards: the account card appears only
 * when support is on, and its target depends on whether account info is present. The version card
 * counts taps in debuggable builds and calls the version callback after ten of them.
 */
package com.galrifen.jbl.feature.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Link
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.SettingsButton
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * Tap count on the version card that triggers onVersionClicked; taps count only when the state is
 * debuggable.
 */
private const val MAX_COUNT_DEBUG_CLICK: Int = 10

/**
 * Entry point that injects the view model through Koin and wraps onLegalClicked so the
 * privacy-terms analytics event is recorded on each legal tap.
 */
@Composable
fun SettingsScreen(
    settingsViewModel: SettingsViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onLanguageClicked: () -> Unit,
    onLegalClicked: () -> Unit,
    onVersionClicked: () -> Unit,
    onAccountClicked: () -> Unit,
    onSignInClicked: () -> Unit,
    onFeedbackClicked: () -> Unit,
    onSupportClick: (url: String, title: String) -> Unit,
    onUserProfileClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state reflects the latest value
    // only while the screen is visible.
    val state by settingsViewModel.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after every successful composition, so each state the screen shows is logged
    // once per recomposition rather than once per change.
    SideEffect {
        logger.d("state=%s", state)
    }

    // Navigation runs first and analytics second in the legal wrapper; every other callback is
    // passed through unchanged.
    SettingsContent(
        state = state,
        onBackClick = onBackClick,
        onLanguageClicked = onLanguageClicked,
        onLegalClicked = {
            onLegalClicked()
            settingsViewModel.analyticsSettingOpenPrivacyTerms()
        },
        onVersionClicked = onVersionClicked,
        onAccountClicked = onAccountClicked,
        onSignInClicked = onSignInClicked,
        onFeedbackClicked = onFeedbackClicked,
        onSupportClick = onSupportClick,
        onUserProfileClick = onUserProfileClick,
    )
}

/**
 * Takes immutable state plus callbacks and holds no view model, which lets the preview call it
 * with a default UiState.
 */
@Composable
internal fun SettingsContent(
    state: SettingsViewModel.UiState,
    onBackClick: () -> Unit,
    onLanguageClicked: () -> Unit,
    onLegalClicked: () -> Unit,
    onVersionClicked: () -> Unit,
    onAccountClicked: () -> Unit,
    onSignInClicked: () -> Unit,
    onFeedbackClicked: () -> Unit,
    onSupportClick: (url: String, title: String) -> Unit,
    onUserProfileClick: () -> Unit,
) {
    // Sends the system back gesture to onBackClick instead of the default back behaviour.
    BackHandler(onBack = onBackClick)

    // remember keeps one host state across recompositions.
    val snackbarHostState = remember { QuantumSnackbarHostState() }

    // topBar is empty, so the body starts at the top of the scaffold.
    QuantumScaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = QuantumTheme.colorScheme.bg0,
            ),
        topBar = {},
        snackbarHost = { QuantumSnackbarHost(snackbarHostState) },
        content = {
            SettingsBody(
                modifier = Modifier
                    .fillMaxSize(),
                state = state,
                onLanguageClicked = onLanguageClicked,
                onLegalClicked = onLegalClicked,
                onVersionClicked = onVersionClicked,
                onAccountClicked = onAccountClicked,
                onSignInClicked = onSignInClicked,
                onFeedbackClicked = onFeedbackClicked,
                onSupportClick = onSupportClick,
                onUserProfileClick = onUserProfileClick,
            )
        }
    )
}

/**
 * Lays out the cards top to bottom, with a 16dp spacer before each card so the gaps stay even.
 */
@Composable
private fun SettingsBody(
    modifier: Modifier,
    state: SettingsViewModel.UiState,
    onLanguageClicked: () -> Unit,
    onLegalClicked: () -> Unit,
    onVersionClicked: () -> Unit,
    onAccountClicked: () -> Unit,
    onSignInClicked: () -> Unit,
    onFeedbackClicked: () -> Unit,
    onSupportClick: (url: String, title: String) -> Unit,
    onUserProfileClick: () -> Unit,
) {
    // rememberScrollState keeps the scroll offset across recompositions.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // With support on, the extra 16dp spacer plus the leading one gives 32dp above the account
        // card; with it off, the language card follows 32dp below the top.
        if (state.support) {
            Spacer(modifier = Modifier.height(16.dp))
            QuantumCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg3,
                border = null,
            ) {
                // Copying into a local val lets the compiler smart-cast it to non-null inside the
                // click lambda and the branches below.
                val accountInfo = state.accountInfo
                // One button, two destinations: account details when accountInfo exists, otherwise
                // sign-in.
                SettingsButton(
                    onClick = { if (accountInfo != null) onAccountClicked() else onSignInClicked() },
                    modifier = Modifier.heightIn(72.dp),
                ) {
                    // weight(1f) lets the title column take the free space, which pushes the
                    // trailing arrow or sign-in pill to the end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.account))
                        if (accountInfo != null) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // Joins first and last name with one space and wraps to at most two
                            // lines before ellipsizing.
                            Text(
                                text = "${accountInfo.firstName} ${accountInfo.lastName}",
                                color = QuantumTheme.colorScheme.fg1,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = QuantumTheme.typography.body2Light,
                            )
                        }
                    }
                    // A signed-in user sees a plain arrow; otherwise a bordered sign-in pill is
                    // drawn in the same slot.
                    if (accountInfo != null) {
                        Box(
                            modifier = Modifier.size(28.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = QuantumIcons.ArrowRight,
                                contentDescription = "account info",
                                modifier = Modifier.size(20.dp),
                            )
                        }
                    } else {
                        // The pill is 40dp tall and at least 120dp wide, with 4dp horizontal inner
                        // padding so longer translations can grow it instead of clipping.
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = QuantumTheme.colorScheme.fg3,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .height(40.dp)
                                .widthIn(min = 120.dp)
                                .background(
                                    color = QuantumTheme.colorScheme.bg1,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 4.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.sign_in),
                                color = QuantumTheme.colorScheme.fg1,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = QuantumTheme.typography.body1,
                            )
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        QuantumCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
            border = null,
        ) {
            SettingsButton(
                onClick = onLanguageClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(72.dp),
            ) {
                Column {
                    Text(stringResource(R.string.language))
                    Spacer(modifier = Modifier.height(8.dp))
                    // A null language name shows as empty text, but the spacer above stays, so the
                    // card keeps its height.
                    Text(
                        text = state.selectedLanguageName ?: "",
                        color = QuantumTheme.colorScheme.fg1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = QuantumTheme.typography.body2Light,
                    )
                }
                // The flexible spacer pushes the arrow box to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier.size(28.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // contentDescription is null because the arrow is decorative and the label
                    // already names the entry.
                    Icon(
                        imageVector = QuantumIcons.ArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = QuantumTheme.colorScheme.fg1
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        QuantumCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
            border = null,
        ) {
            SettingsButton(
                onClick = onFeedbackClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(72.dp),
            ) {
                Text(stringResource(R.string.feedback))
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        // Resolved here because stringResource is composable and cannot be called inside onClick;
        // the same text is the label and the title handed to onSupportClick.
        val supportTitle = stringResource(R.string.support_2)
        QuantumCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
            border = null,
        ) {
            SettingsButton(
                onClick = { onSupportClick("https://www.product.example/engine", supportTitle) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(72.dp),
            ) {
                Text(supportTitle)
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    imageVector = QuantumIcons.Link,
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        QuantumCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
            border = null,
        ) {
            SettingsButton(
                onClick = onLegalClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(72.dp),
            ) {
                Text(stringResource(R.string.legal))
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        QuantumCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
            border = null,
        ) {
            // Remembered inside the card, so the count survives recomposition but resets to 0 when
            // the screen leaves composition.
            var debugClicks by remember { mutableIntStateOf(0) }

            // Repeated clicks on the version entry in debuggable builds open the version screen.
            LaunchedEffect(debugClicks) {
                // Each change of debugClicks restarts the effect; for example, the tenth tap sets
                // it to 10, the check passes, the counter returns to 0 and navigation fires. The
                // reset restarts the effect with 0, which does nothing, so one navigation happens
                // per ten taps.
                if (debugClicks >= MAX_COUNT_DEBUG_CLICK) {
                    debugClicks = 0
                    onVersionClicked()
                }
            }

            SettingsButton(
                onClick = {
                    if (state.debuggable) {
                        debugClicks++
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(72.dp),
            ) {
                val context = LocalContext.current
                // Reads versionName from the package manager with no flags on every recomposition;
                // a null versionName becomes an empty string in the formatted label.
                Text(stringResource(R.string.version, context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()))
            }
        }
    }
}

/**
 * Renders the content in each theme preview with a default UiState and no-op callbacks.
 */
@ThemePreviews
@Composable
private fun SettingsContentPreview() {
    QuantumTheme {
        SettingsContent(
            state = SettingsViewModel.UiState(),
            onBackClick = {},
            onLanguageClicked = {},
            onLegalClicked = {},
            onVersionClicked = {},
            onAccountClicked = {},
            onSignInClicked = {},
            onFeedbackClicked = {},
            onSupportClick = { _, _ -> },
            onUserProfileClick = {},
        )
    }
}

/**
 * A getter rather than a stored value, because Timber.tag applies the tag to the next log call
 * only; each access sets it again.
 */
private val logger
    get() = Timber.tag("SettingsScreen")
