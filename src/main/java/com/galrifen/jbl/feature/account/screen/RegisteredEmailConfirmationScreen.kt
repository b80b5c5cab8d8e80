/*
 * Shows the screen that confirms a registration by email: a toolbar with back navigation, a
 * centred image and message, and a button at the bottom. The public composable only forwards its
 * callback to a private content composable. The preview renders that same content inside the theme
 * with an empty callback. The toolbar's back arrow and the bottom button both call the same
 * onBackClick.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.R

import timber.log.Timber

/**
 * The custom getter calls Timber.tag with this screen's tag on every read, instead of storing one
 * tree.
 */
private val logger: Timber.Tree
    get() = Timber.tag("EmailConfirmationScreen")

@Composable
fun RegisteredEmailConfirmationScreen(
    onBackClick: () -> Unit,
) {
    RegisteredEmailConfirmationContent(
        onBackClick = onBackClick,
    )
}

@Composable
private fun RegisteredEmailConfirmationContent(
    onBackClick: () -> Unit,
) {
    // The snackbar host is an empty lambda, so this scaffold shows no snackbar messages.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.email_confirmation,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {},
    ) {
        Column(
            modifier = Modifier.run {
                fillMaxSize()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column all the height the button and spacers leave over. The
            // image and text are centred in that space, and the button is pushed toward the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                // The model is a local drawable resource ID rather than a URL, shown at a fixed 96
                // by 96 dp.
                AsyncImage(
                    model = R.drawable.account_email,
                    contentDescription = "Email sent",
                    modifier = Modifier.size(96.dp)
                )
                Spacer(modifier = Modifier.height(48.dp))

                Text(
                    text = stringResource(id = R.string.your_account_has_been),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body2Light,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 32.dp),
                )
            }
            // This reuses onBackClick, so going to the login screen means the same navigation as
            // the toolbar's back arrow.
            QuantumButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 52.dp),
                onClick = onBackClick,
            ) {
                Text(
                    text = stringResource(id = R.string.login_screen)
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // This spacer's height equals the bottom safe-drawing inset, so the button stays above
            // the system navigation bar or gesture area.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

@Composable
@ThemePreviews
private fun RegisteredEmailConfirmationContentPreview() {
    // The theme wrapper is needed because the content reads QuantumTheme.colorScheme and
    // typography.
    QuantumTheme {
        RegisteredEmailConfirmationContent(
            onBackClick = {},
        )
    }
}
