/*
 * Shows a welcome screen that lets the "get started" action through only after the EULA has been
 * accepted. WelcomeScreen keeps three saveable flags: whether the dialog was already shown,
 * whether it is visible now, and whether the EULA was accepted. It opens EulaDialog on its own a
 * single time, once the lifecycle reaches RESUMED. WelcomeLayout draws the texts and button
 * anchored to the bottom and reports taps back. A tap reaches onAcceptClick only after the
 * dialog's accept callback has set the accepted flag; otherwise the tap reopens the dialog.
 */
package com.galrifen.jbl.feature.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.DrawShadowTextAlignCenter
import com.galrifen.jbl.core.ui.component.ShadowTextProperties

/**
 * Composable function to render the welcome screen.
 *
 * @param showWelcome Whether to show the welcome screen.
 * @param onLegalClick Function to handle legal link clicks.
 * @param onAcceptClick Function to handle EULA acceptance.
 */
@Composable
fun WelcomeScreen(
    showWelcome: Boolean,
    onLegalClick: (LegalType) -> Unit,
    onAcceptClick: () -> Unit,
) {
    // rememberSaveable keeps all three flags across configuration changes, so rotating the screen
    // neither reopens the dialog nor forgets that the EULA was accepted.
    val alreadyShowEulaDialog = rememberSaveable { mutableStateOf(false) }
    val showEulaDialog = rememberSaveable { mutableStateOf(false) }
    val eulaAccepted = rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Reading the lifecycle as Compose state restarts the effect below on each lifecycle
    // transition.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // For CREATED, then STARTED, then RESUMED, only RESUMED opens the dialog. Setting
    // alreadyShowEulaDialog restarts the effect once more, but the check then fails, so nothing
    // else happens.
    LaunchedEffect(lifecycleState, alreadyShowEulaDialog.value) {
        // Only show dialog when the lifecycle is resumed and the dialog hasn't been shown yet to only show it once
        if (lifecycleState >= Lifecycle.State.RESUMED && !alreadyShowEulaDialog.value) {
            showEulaDialog.value = true
            alreadyShowEulaDialog.value = true
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = "icon"
        )
        // The logo is drawn whether or not showWelcome is true; only the texts and button depend
        // on it.
        if (showWelcome) {
            WelcomeLayout(
                {
                    // Accepting in the dialog does not call onAcceptClick itself; the user must
                    // tap again. For example, after a decline a tap reopens the dialog, and after
                    // an accept the next tap calls onAcceptClick.
                    if (eulaAccepted.value) {
                        onAcceptClick()
                    } else {
                        showEulaDialog.value = true
                    }
                }
            )
        }
    }
    if (showEulaDialog.value) {
        // This line also sets the flag while composing. If a tap opens the dialog before the
        // lifecycle is RESUMED, the effect will not open it a second time later.
        alreadyShowEulaDialog.value = true
        // onLegalClick is passed straight through, so the LegalType chosen in the dialog goes to
        // the caller. This screen leaves showEulaDialog unchanged for that callback.
        EulaDialog(
            onShowEulaPage = onLegalClick,
            onAccept = {
                // Handle accept: hide dialog and set eulaAccepted
                showEulaDialog.value = false
                eulaAccepted.value = true
            },
            onDecline = {
                // Handle dismiss: just hide dialog
                showEulaDialog.value = false
            },
        )
    }
}

@Composable
internal fun WelcomeLayout(
    onClick: () -> Unit,
) {
    // The Column is aligned BottomCenter in a full-size Box, so its fixed spacers (32, 35, 58 and
    // 56 dp) plus the navigation bar inset stack up from the bottom edge.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Title texts and accept button, anchored to the bottom
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // The Column aligns children to Start, so each text gets its own Box centered
            // horizontally, while the button fills the width.
            Box(
                modifier = Modifier.align(
                    alignment = Alignment.CenterHorizontally
                )
            ) {
                // Both texts use the same text and shadow colors and differ only in text style.
                DrawShadowTextAlignCenter(
                    text = stringResource(R.string.welcome),
                    properties = ShadowTextProperties(
                        textColor = QuantumTheme.colorScheme.fgWh,
                        shadowColor1 = Color(0xFF6100FF),
                        shadowColor2 = Color(0xFFFF0099),
                        textStyle = QuantumTheme.typography.heading1
                    )
                )
            }
            Spacer(modifier = Modifier.height(35.dp))
            Box(
                modifier = Modifier.align(
                    alignment = Alignment.CenterHorizontally
                )
            ) {
                DrawShadowTextAlignCenter(
                    text = stringResource(R.string.gear_up_with_jbl),
                    properties = ShadowTextProperties(
                        textColor = QuantumTheme.colorScheme.fgWh,
                        shadowColor1 = Color(0xFF6100FF),
                        shadowColor2 = Color(0xFFFF0099),
                        textStyle = QuantumTheme.typography.body1Light
                    )
                )
            }
            Spacer(modifier = Modifier.height(58.dp))
            // Padding comes before fillMaxWidth, so the button is inset 24 dp inside the Column's
            // 16 dp, which is 40 dp from each screen edge, with a height of 48 dp.
            QuantumButton(
                onClick = onClick,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.get_started))
            }
            Spacer(modifier = Modifier.height(56.dp))
            // Add space at the bottom for the system navigation bar
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }
}

/**
 * The previews wrap the content in QuantumTheme and Surface so theme colors and typography
 * resolve, and they pass empty callbacks.
 */
@ThemePreviews
@Composable
private fun WelcomeScreenPreview() {
    QuantumTheme {
        Surface {
            // For preview, pass dummy lambdas for onLegalClick and onAcceptClick
            WelcomeScreen(
                showWelcome = true,
                onLegalClick = {},
                onAcceptClick = {},
            )
        }
    }
}

/**
 * Previews the bottom layout alone, without the logo or the dialog logic.
 */
@ThemePreviews
@Composable
private fun WelcomeLayoutPreview() {
    QuantumTheme {
        Surface {
            WelcomeLayout(
                onClick = {},
            )
        }
    }
}
