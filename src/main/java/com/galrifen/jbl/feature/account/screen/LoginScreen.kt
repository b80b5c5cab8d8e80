/*
 * A Compose login form: LoginScreen collects the view model's UiState and passes it, along with
 * event callbacks, into the mostly stateless LoginContent. LoginContent keeps the typed email and
 * password in saveable state and checks them locally. Only input that passes these checks reaches
 * the view model's login; otherwise the field error texts are filled in. Navigation on success or
 * on an inactive account runs from effects that wait for both the state flag and a RESUMED
 * lifecycle. Focusing a field clears both local and view-model error flags. A lifecycle observer
 * reports a cancelled login when the screen is destroyed with both fields non-empty.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.api.isEmail
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTextButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.EyeClose
import com.galrifen.jbl.core.designsystem.icon.EyeOpen
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.api.keyboard.hideSoftInput
import com.galrifen.jbl.core.ui.api.window.getWindow
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.view.AccountTextField
import com.galrifen.jbl.feature.account.viewmodel.LoginViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Declared as a getter so Timber.tag runs right before each log call, because Timber applies a tag
 * set this way only to the next message logged.
 */
private val logger
    inline get() = Timber.tag("LoginScreen")

/**
 * Wires the view model into LoginContent. The default view model comes from Koin. The
 * inactive-account callback calls onInactiveConsumed on the view model before the caller's own
 * callback runs.
 */
@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onForgotClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onLogged: () -> Unit,
    onAccountInactive: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new UiState value triggers recomposition.
    val state by loginViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the whole state, so the effect restarts and logs once for each distinct state
    // value.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    LoginContent(
        state = state,
        onBackClick = onBackClick,
        onForgotClick = onForgotClick,
        onRegisterClick = onRegisterClick,
        onLoginClick = loginViewModel::login,
        onLogged = onLogged,
        onAccountInactive = {
            loginViewModel.onInactiveConsumed()
            onAccountInactive()
        },
        onLoginCancelled = { loginViewModel.analyticsCancelLogin() },
        onResetException = loginViewModel::resetException,
        onResetError = loginViewModel::resetError,
    )
}

@Composable
private fun LoginContent(
    state: LoginViewModel.UiState,
    onBackClick: () -> Unit,
    onForgotClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onLoginClick: (email: String, password: String) -> Unit,
    onLogged: () -> Unit,
    onAccountInactive: () -> Unit,
    onLoginCancelled: () -> Unit,
    onResetException: () -> Unit,
    onResetError: () -> Unit,
) {
    // Exposes the lifecycle state as Compose state so the two effects below rerun when the screen
    // moves into or out of RESUMED.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()

    // Example: if logged turns true while the screen is only STARTED, the check fails; once the
    // lifecycle reaches RESUMED the key changes, the effect reruns, and onLogged fires then.
    LaunchedEffect(lifecycleState, state.logged) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.logged) onLogged()
    }

    // Same gating as the logged effect; from LoginScreen this callback first consumes the inactive
    // flag and then navigates.
    LaunchedEffect(lifecycleState, state.inactive) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.inactive) onAccountInactive()
    }

    // rememberSaveable keeps the typed text across configuration changes and state restoration, so
    // the password is also written into saved state.
    val emailState = rememberSaveable { mutableStateOf("") }
    val passwordState = rememberSaveable { mutableStateOf("") }
    // The observer below is built once per lifecycle owner. Reading these updated-state holders
    // gives it the latest field text; values captured at creation would always be empty.
    val emailStateFlow = rememberUpdatedState(emailState.value)
    val passwordStateFlow = rememberUpdatedState(passwordState.value)

    // Reports a cancelled login when the screen is destroyed with both fields filled in
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer is moved if the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Only checks that the field is non-empty; the format is not checked here.
                val email =
                    emailStateFlow
                        .value
                        .let { it.length > 0 }

                val password =
                    passwordStateFlow
                        .value
                        .let { it.length > 0 }

                if (email && password) onLoginCancelled()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer keeps it from staying attached to the owner's lifecycle after this
        // composable leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.sign_in_2,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
    ) {
        // Error flags drive the isError styling and survive recreation through rememberSaveable.
        val emailError = rememberSaveable { mutableStateOf(false) }
        val passwordError = rememberSaveable { mutableStateOf(false) }

        // Attached to the password field below. The email field's Next action requests it, so Next
        // moves focus to the password field.
        val focusRequesterEmail = remember { FocusRequester() }
        val keyManager = LocalFocusManager.current
        val context = LocalContext.current
        // May be null; it is only used as the fallback for hiding the keyboard when no keyboard
        // controller is available.
        val window = getWindow(context)
        val softKeyManager = LocalSoftwareKeyboardController.current

        // Strings are resolved during composition because stringResource is composable and cannot
        // be called inside login().
        val errorEmailMessage = stringResource(R.string.invalid_email_address)
        val errorEmail = stringResource(R.string.the_account_can_not)
        val messageEmail = remember { mutableStateOf("") }
        val errorPassword = stringResource(R.string.the_password_can_not)
        val messagePassword = remember { mutableStateOf("") }

        // Runs only when loginError changes. A transition to true puts the invalid-email text
        // under the email field; a transition to false leaves the message alone.
        LaunchedEffect(state.loginError) {
            if (state.loginError) {
                messageEmail.value = errorEmailMessage
            }
        }

        // Hides the keyboard, then either logs in or shows the field errors
        fun login() {
            // clearFocus(true) forces focus off the fields. The keyboard is then hidden through
            // the Compose controller, or through the window helper if there is no controller.
            keyManager.clearFocus(true)
            if (softKeyManager != null) {
                softKeyManager.hide()
            } else if (window != null) {
                hideSoftInput(context, window)
            }

            // The email is valid only if isEmail accepts it and it is no longer than
            // MAX_COUNT_EMAIL. onValueChange already rejects longer input.
            val isValidEmail = emailState.value.isEmail() && emailState.value.length <= LoginViewModel.MAX_COUNT_EMAIL
            // The password only has to be non-empty; no other rule is checked on the client.
            val isValidPassword = passwordState.value.length > 0

            val isValid = isValidEmail && isValidPassword
            // Valid input goes to the view model, and the function returns without touching the
            // error flags or messages.
            if (isValid) {
                onLoginClick(emailState.value, passwordState.value)
                return
            }
            emailError.value = !isValidEmail
            passwordError.value = !isValidPassword

            // Example: an empty email shows errorEmail, "abc" shows errorEmailMessage, and a valid
            // email paired with an empty password clears the email message.
            messageEmail.value = when (emailState.value.length) {
                0 -> errorEmail
                else ->
                    if (emailError.value) errorEmailMessage else ""
            }
            messagePassword.value =
                if (passwordError.value) errorPassword else ""
        }

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // This column takes the remaining height through weight(1f) and scrolls, so the
            // buttons after it stay pinned at the bottom.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
            ) {
                Spacer(
                    modifier = Modifier.height(16.dp),
                )

                val interactionSourceEmail = remember { MutableInteractionSource() }
                val emailFocused by interactionSourceEmail.collectIsFocusedAsState()

                // Reruns on every focus change, but only gaining focus clears state. Email focus
                // resets both the view model's exception and error flags, while password focus
                // resets only the exception.
                LaunchedEffect(emailFocused) {
                    if (emailFocused) {
                        onResetException()
                        onResetError()
                        emailError.value = false
                        messageEmail.value = ""
                    }
                }

                // Input longer than MAX_COUNT_EMAIL is dropped whole, not truncated, so an
                // oversized paste leaves the previous value. The error flag is cleared even when
                // the input is rejected.
                AccountTextField(
                    value = emailState.value,
                    onValueChange = {
                        emailError.value = false
                        if (it.length <= LoginViewModel.MAX_COUNT_EMAIL) emailState.value = it
                    },
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .heightIn(min = 60.dp),
                    enabled = !state.isLogin,
                    label = {
                        Text(text = stringResource(R.string.email))
                    },
                    isError = emailError.value || state.loginError,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next,
                            showKeyboardOnFocus = true,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onNext = {
                                focusRequesterEmail.requestFocus()
                            },
                        ),
                    interactionSource = interactionSourceEmail,
                )
                Spacer(
                    modifier = Modifier.height(8.dp),
                )
                // Shows whatever login() or the loginError effect last wrote; focusing the field
                // resets it to an empty string.
                Text(
                    text = messageEmail.value,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = QuantumTheme.colorScheme.warning,
                    style = QuantumTheme.typography.body2Light,
                )
                Spacer(
                    modifier = Modifier.height(8.dp),
                )

                val interactionSourcePassword = remember { MutableInteractionSource() }
                val passwordFocused by interactionSourcePassword.collectIsFocusedAsState()

                LaunchedEffect(passwordFocused) {
                    if (passwordFocused) {
                        onResetException()
                        passwordError.value = false
                        messagePassword.value = ""
                    }
                }

                // Saveable so the visibility choice survives recreation along with the password
                // text.
                val showPassword = rememberSaveable {
                    mutableStateOf(false)
                }
                // Keyed on the toggle, so the transformation is rebuilt only when visibility
                // flips. Hidden text is masked with a middle dot per character.
                val textTransform = remember(showPassword.value) {
                    when {
                        showPassword.value ->
                            VisualTransformation
                                .None
                        else -> PasswordVisualTransformation('·')
                    }
                }

                // Unlike the email field, input over MAX_COUNT_PASSWORD is ignored completely
                // here, and the error flag is cleared only when the input is accepted.
                AccountTextField(
                    value = passwordState.value,
                    onValueChange = {
                        if (it.length <= LoginViewModel.MAX_COUNT_PASSWORD) {
                            passwordError.value = false
                            passwordState.value = it
                        }
                    },
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                            .focusRequester(focusRequesterEmail),
                    enabled = !state.isLogin,
                    label = {
                        Text(text = stringResource(R.string.password))
                    },
                    trailingIcon = {
                        QuantumIconButton(
                            onClick = {
                                showPassword.value = !showPassword.value
                            },
                            content = {
                                Icon(
                                    imageVector =
                                        if (showPassword.value) {
                                            // The open eye shows while the password is visible,
                                            // and its description offers hiding it.
                                            QuantumIcons.EyeOpen
                                        } else {
                                            QuantumIcons.EyeClose
                                        },
                                    contentDescription =
                                        if (showPassword.value) "Hide password" else "Show password",
                                    modifier = Modifier.size(24.dp),
                                    tint = QuantumTheme.colorScheme.fg1,
                                )
                            },
                        )
                    },
                    isError = passwordError.value,
                    visualTransformation = textTransform,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done,
                            showKeyboardOnFocus = true,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onDone = {
                                login()
                            },
                        ),
                    interactionSource = interactionSourcePassword,
                )
                Spacer(
                    modifier = Modifier.height(8.dp),
                )
                Text(
                    text = messagePassword.value,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = QuantumTheme.colorScheme.warning,
                    style = QuantumTheme.typography.body2Light,
                )
                // The Box aligns the forgot-password link to the end edge.
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    QuantumTextButton(
                        onClick = onForgotClick,
                        enabled = !state.isLogin,
                    ) {
                        Text(text = stringResource(R.string.text_forgot))
                    }
                }
                Spacer(
                    modifier = Modifier.height(16.dp),
                )
            }
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            // The generic failure message fades in while loginException is true. The view model
            // resets that flag through the focus effects when either field gains focus.
            AnimatedVisibility(
                visible = state.loginException,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Text(
                    text = stringResource(R.string.login_failed_message),
                )
            }
            // Runs the same login() as the keyboard's Done action. It is disabled while a login is
            // in progress, and a loading indicator replaces its label during that time.
            QuantumButton(
                onClick = {
                    login()
                },
                modifier =
                    Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                enabled = !state.isLogin,
            ) {
                if (state.isLogin) {
                    QuantumLoadingIndicator()
                } else {
                    Text(text = stringResource(R.string.sign_in))
                }
            }
            Spacer(
                modifier = Modifier.height(16.dp),
            )
            // Like the other actions, it is disabled during a login so navigation cannot start
            // mid-request.
            QuantumTextButton(
                onClick = onRegisterClick,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = !state.isLogin,
            ) {
                Text(text = stringResource(R.string.create_new_account))
            }
            Spacer(
                modifier = Modifier.height(32.dp),
            )
            // Its height equals the bottom safe-drawing insets, which cover the system bars and
            // the on-screen keyboard, so the last button is not hidden behind them.
            Spacer(
                modifier =
                    Modifier
                        .windowInsetsBottomHeight(
                            insets = WindowInsets.safeDrawing,
                        ),
            )
        }
    }
}

/**
 * Renders the form with a default UiState and no-op callbacks; because every callback is a plain
 * lambda, no view model is needed.
 */
@ThemePreviews
@Composable
private fun LoginContentPreview() {
    LoginContent(
        state = LoginViewModel.UiState(),
        onBackClick = {},
        onForgotClick = {},
        onRegisterClick = { },
        onLoginClick = { _, _ -> },
        onLogged = {},
        onAccountInactive = { },
        onLoginCancelled = {},
        onResetException = {},
        onResetError = {},
    )
}
