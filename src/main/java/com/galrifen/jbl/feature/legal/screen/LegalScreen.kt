/*
 * Shows the legal settings page: a card of three buttons for the end-user licence, the privacy
 * statement and open-source notices, and an optional filing-number link near the bottom.
 * LegalScreen reads UI state from LegalViewModel and passes it, with the navigation callbacks, to
 * the stateless LegalContent. LegalContent only lays out the page and forwards clicks, so all
 * navigation is decided by the caller. The filing row appears only when the state's showIcp flag
 * is set.
 */
package com.galrifen.jbl.feature.legal.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.component.SettingsButton
import com.galrifen.jbl.feature.legal.R
import com.galrifen.jbl.feature.legal.viewmodel.LegalViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter, not a stored value, so Timber.tag runs on each access and sets the tag for the next
 * log call only.
 */
private val logger get() = Timber.tag("LegalScreen")

/**
 * The view model defaults to Koin's instance. The caller supplies every navigation callback, and
 * this function adds the fixed filing-site arguments to the ICP one.
 */
@Composable
fun LegalScreen(
    legalViewModel: LegalViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onEulaClicked: (LegalType) -> Unit,
    onOpenSourceClicked: () -> Unit,
    onIcpClicked: (String, String) -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates pause while
    // the screen is in the background.
    val state by legalViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on state, so the effect restarts and logs once for each new state value, not on every
    // recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    // The ICP lambda is wrapped here with a fixed URL and page title, so LegalContent only needs a
    // no-argument click handler.
    LegalContent(
        state = state,
        onBackClick = onBackClick,
        onEulaClicked = onEulaClicked,
        onOpenSourceClicked = onOpenSourceClicked,
        onIcpClicked = {
            onIcpClicked("https://beian.miit.gov.cn", "ICP/IP地址/域名信息备案管理系统")
        },
    )
}

/**
 * Stateless: it reads only state.showIcp and reports every action through the callbacks, which
 * lets the preview drive it with plain values.
 */
@Composable
private fun LegalContent(
    state: LegalViewModel.UiState,
    onBackClick: () -> Unit,
    onEulaClicked: (LegalType) -> Unit,
    onOpenSourceClicked: () -> Unit,
    onIcpClicked: () -> Unit,
) {
    // The empty bottomBar leaves the bottom edge to the trailing inset spacer below.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.legal,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            QuantumCard(
                modifier = Modifier
                    .padding(16.dp),
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The licence and privacy buttons share onEulaClicked and differ only in the
                    // LegalType they pass, so the caller must branch on that value.
                    SettingsButton(onClick = {
                        onEulaClicked(LegalType.Eula)
                    }) {
                        Text(text = stringResource(R.string.eula))
                    }

                    SettingsButton(onClick = {
                        onEulaClicked(LegalType.PrivacyStatement)
                    }) {
                        Text(text = stringResource(R.string.privacy_statement))
                    }

                    // Unlike the two buttons above, this one passes the callback straight through,
                    // with no argument.
                    SettingsButton(onClick = onOpenSourceClicked) {
                        Text(text = stringResource(R.string.open_source))
                    }
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // The filing row and its 16 dp gap are added or removed together, so with showIcp
            // false nothing is left between the card and the inset spacer.
            if (state.showIcp) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickable(onClick = onIcpClicked),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed literal, not a string resource, so it stays the same in every
                    // locale.
                    Text(
                        text = "备案号：粤ICP备2022087735号-10A",
                        style = QuantumTheme.typography.small2,
                    )
                    // The arrow has no content description, so only the text describes the
                    // clickable row.
                    Icon(
                        imageVector = QuantumIcons.ArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }

            // Its height equals the bottom safe-drawing inset, which keeps the last item clear of
            // the navigation bar when the page is scrolled to the end.
            Spacer(
                modifier = Modifier
                    .windowInsetsBottomHeight(WindowInsets.safeDrawing),
            )
        }
    }
}

@ThemePreviews
@Composable
private fun LegalContentPreview() {
    // Uses the default UiState, so whether the filing row shows in the preview depends on
    // showIcp's default.
    QuantumTheme {
        LegalContent(
            state = LegalViewModel.UiState(),
            onBackClick = {},
            onEulaClicked = {},
            onOpenSourceClicked = {},
            onIcpClicked = {},
        )
    }
}
