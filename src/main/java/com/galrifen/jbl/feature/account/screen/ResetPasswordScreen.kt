/*
 * Renders the password-reset flow in Compose from the view model's uiState. ResetPasswordScreen
 * collects that state with lifecycle awareness and hands it, with the view model's reset and
 * error-clearing callbacks, to ResetPasswordContent. ResetPasswordContent picks an email-entry
 * form for Setting or a confirmation view for Done. The form keeps its own email text, submit flag
 * and local validation flag in remembered state, and checks the address locally before calling
 * resetPassword. It clears the view model's error flags whenever the field regains focus.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.api.isEmail
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.api.keyboard.hideSoftInput
import com.galrifen.jbl.core.ui.api.window.getWindow
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.view.AccountActionErrorTips
import com.galrifen.jbl.feature.account.view.AccountTextField
import com.galrifen.jbl.feature.account.viewmodel.ResetPasswordViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Each access calls Timber.tag again, because Timber applies a tag only to the next log call; a
 * stored tree would lose the tag after one message.
 */
private inline val logger: Timber.Tree
    get() = Timber.tag("ResetPasswordScreen")

/**
 * The view model comes from Koin unless one is passed in, and onBackClick serves both the toolbar
 * back arrow and the button on the Done view.
 */
@Composable
internal fun ResetPasswordScreen(
    resetPasswordViewModel: ResetPasswordViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    val state by resetPasswordViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state value, so the effect relaunches and logs once for each state that differs
    // by equality from the previous one.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // The method references bind to this view model instance, so the content composables never see
    // the view model itself.
    ResetPasswordContent(
        state = state,
        onBackClick = onBackClick,
        onResetClick = resetPasswordViewModel::resetPassword,
        onResetException = resetPasswordViewModel::resetException,
        onResetError = resetPasswordViewModel::resetError,
    )
}

@Composable
private fun ResetPasswordContent(
    state: ResetPasswordViewModel.UiState,
    onBackClick: () -> Unit,
    onResetClick: (email: String) -> Unit,
    onResetException: () -> Unit,
    onResetError: () -> Unit,
) {
    // The column fills the screen, so whichever branch is chosen gets the whole area, including
    // its own scaffold.
    Column(modifier = Modifier.fillMaxSize()) {
        when (state) {
            is ResetPasswordViewModel.UiState.Setting ->
                ResetPasswordResettingContent(state, onBackClick, onResetClick, onResetException, onResetError)

            is ResetPasswordViewModel.UiState.Done ->
                ResetPasswordDoneContent(state, onBackClick)
        }
    }
}

/**
 * setting.resetting disables the field and button and swaps the button label for a loading
 * indicator. resetError marks the field as wrong and forces the invalid-address hint.
 * resetException shows the general error tips above the button. The local states are remembered
 * inside the scaffold content, so they start fresh whenever this branch re-enters composition.
 */
@Composable
private fun ResetPasswordResettingContent(
    setting: ResetPasswordViewModel.UiState.Setting,
    onBackClick: () -> Unit,
    onResetClick: (email: String) -> Unit,
    onResetException: () -> Unit,
    onResetError: () -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { QuantumToolbar(titleResId = R.string.reset_password, onBackClick = onBackClick) },
        snackbarHost = {},
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // submitted gates the warning hint: it appears only after a submit attempt, so typing
            // a partial address alone never shows an error message.
            var submitted by remember {
                mutableStateOf(false)
            }

            var email by remember {
                mutableStateOf("")
            }

            // invalidEmail only drives the field's error styling. It is cleared on every keystroke
            // and on refocus.
            var invalidEmail by remember {
                mutableStateOf(false)
            }

            val focusManager = LocalFocusManager.current

            val context = LocalContext.current

            // The window may be null; resetPassword then only clears focus and skips the explicit
            // keyboard hide.
            val window = getWindow(context)

            val interactionSource = remember { MutableInteractionSource() }

            val focused by interactionSource.collectIsFocusedAsState()

            // Clear previous errors once the field gains focus again
            LaunchedEffect(focused) {
                // Only a gain of focus clears anything. The focus loss that resetPassword causes
                // runs this effect with false and does nothing, so errors set at submit time stay
                // until the user taps back into the field.
                if (focused) {
                    onResetException()
                    onResetError()
                    invalidEmail = false
                    submitted = false
                }
            }

            // Shared by the IME Done action and the button. submitted is set before validating so
            // the hint can appear even when the request is never sent. Focus is cleared before
            // validation, so the focus effect cannot wipe the new error. An address must pass
            // isEmail and be at most 255 characters, so a 256-character address sets invalidEmail
            // and never reaches the view model.
            fun resetPassword() {
                submitted = true
                focusManager.clearFocus(true)
                if (window != null) {
                    hideSoftInput(context, window)
                }
                if (email.isEmail() && email.length <= 255) {
                    onResetClick(email)
                } else {
                    invalidEmail = true
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(Modifier.height(16.dp))

                // Editing clears invalidEmail but leaves submitted set. After a failed submit, the
                // hint below re-evaluates live as the user types.
                AccountTextField(
                    value = email,
                    onValueChange = {
                        invalidEmail = false
                        email = it
                    },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .heightIn(min = 60.dp)
                        .fillMaxWidth(),
                    enabled = !setting.resetting,
                    label = {
                        Text(text = stringResource(R.string.email))
                    },
                    isError = invalidEmail || setting.resetError,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,
                        showKeyboardOnFocus = true,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            resetPassword()
                        },
                    ),
                    interactionSource = interactionSource,
                )

                Spacer(Modifier.height(8.dp))

                // Recomputed only when email, submitted or resetError changes. resetError alone is
                // enough, so a rejected address that passes the local checks still shows the
                // invalid-address message.
                val showInvalidHint = remember(email, submitted, setting.resetError) {
                    submitted &&
                        (
                            email.isEmpty() ||
                                !email.isEmail() ||
                                email.length > 255 ||
                                setting.resetError
                            )
                }

                Mask(
                    mask = setting.resetting,
                ) {
                    // Fades between the warning and the informational text whenever
                    // showInvalidHint flips, for example once a corrected address passes the
                    // checks after a failed submit.
                    AnimatedContent(
                        targetState = showInvalidHint,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = "email hint",
                    ) {
                        if (it) {
                            // An empty address gets the can-not message and every other failing
                            // case gets the invalid-address message. The else case can be reached
                            // while the warning fades out after the input became valid, and then
                            // renders an empty string.
                            val error = when {
                                email.isEmpty() -> stringResource(R.string.the_account_can_not)
                                !email.isEmail() || email.length > 255 || setting.resetError -> stringResource(R.string.invalid_email_address)
                                else -> null
                            }.orEmpty()
                            Text(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = error,
                                style = QuantumTheme.typography.body2Light,
                                color = QuantumTheme.colorScheme.warning,
                            )
                        } else {
                            Text(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = stringResource(R.string.we_will_send_information),
                                style = QuantumTheme.typography.body3Light,
                                color = QuantumTheme.colorScheme.fg3,
                            )
                        }
                    }
                }

                Spacer(Modifier.height(8.dp))
            }

            Spacer(Modifier.height(8.dp))

            // Visible only while resetException is set; onResetException clears it when the field
            // is focused again.
            AnimatedVisibility(visible = setting.resetException) {
                AccountActionErrorTips()
            }

            // Disabled while resetting, like the field, so neither entry point can start a second
            // request during a pending one.
            QuantumButton(
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !setting.resetting,
                onClick = {
                    resetPassword()
                },
            ) {
                if (setting.resetting) {
                    QuantumLoadingIndicator()
                } else {
                    Text(text = stringResource(R.string.continue_2))
                }
            }

            Spacer(Modifier.height(32.dp))

            // Sized to the bottom safe-drawing inset, so the button stays clear of the system bars
            // and the keyboard.
            Spacer(
                modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing),
            )
        }
    }
}

/**
 * Shows the confirmation with the address taken from the Done state; its only action returns
 * through onBackClick.
 */
@Composable
private fun ResetPasswordDoneContent(
    done: ResetPasswordViewModel.UiState.Done,
    onBackClick: () -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { QuantumToolbar(titleResId = R.string.reset_password, onBackClick = onBackClick) },
        snackbarHost = {},
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AsyncImage(
                    modifier = Modifier.size(96.dp),
                    model = R.drawable.account_email,
                    contentDescription = "Email sent",
                )

                Spacer(Modifier.height(48.dp))

                val email = done.email
                val text = stringResource(R.string.we_have_sent_an, email)
                val split = text.split(email)
                Text(
                    modifier = Modifier
                        .padding(horizontal = 32.dp),
                    text = buildAnnotatedString {
                        append(split.first())
                        // Only the font weight of body2 is applied, while the paragraph uses
                        // body2Light, so the address stands out by weight alone.
                        withStyle(SpanStyle(fontWeight = QuantumTheme.typography.body2.fontWeight)) {
                            append(email)
                        }
                        append(split.last())
                    },
                    style = QuantumTheme.typography.body2Light,
                    color = QuantumTheme.colorScheme.fg1,
                    textAlign = TextAlign.Center,
                )
            }

            QuantumButton(
                onClick = onBackClick,
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                Text(text = stringResource(R.string.return_to_sign_in))
            }

            Spacer(Modifier.height(32.dp))

            Spacer(
                modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing),
            )
        }
    }
}

@ThemePreviews
@Composable
private fun ResetPasswordResettingContentPreview() {
    QuantumTheme {
        // resetException is true so the preview shows the error tips above the button; the other
        // Setting values use their defaults.
        ResetPasswordResettingContent(
            setting = ResetPasswordViewModel.UiState.Setting(resetException = true),
            onBackClick = {},
            onResetClick = {},
            onResetException = {},
            onResetError = {},
        )
    }
}

@ThemePreviews
@Composable
private fun ResetPasswordDoneContentPreview() {
    QuantumTheme {
        // Uses a sample address so the preview shows the bold span inside the localized message.
        ResetPasswordDoneContent(
            done = ResetPasswordViewModel.UiState.Done("someone@mail.example"),
            onBackClick = {},
        )
    }
}
