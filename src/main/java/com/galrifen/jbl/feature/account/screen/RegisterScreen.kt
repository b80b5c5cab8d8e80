/*
 * Renders a sign-up form for email and password, with a consent checkbox and a subscribe checkbox,
 * and passes the view model's state and callbacks into it. The entered text, checkbox values and
 * error flags live in composable state inside RegisterContent, while RegisterViewModel.UiState
 * supplies the checking, error, exception and accountInfo values. Pressing Continue runs local
 * format checks and, only if both fields pass, asks the view model to check the account. Once the
 * view model publishes accountInfo while the screen is resumed, the screen marks the result
 * consumed and hands email, password and the subscribe choice to the caller. A lifecycle observer
 * reports a cancelled registration when the screen is destroyed with both fields filled.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galrifen.jbl.core.api.isEmail
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTextButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.EyeClose
import com.galrifen.jbl.core.designsystem.icon.EyeOpen
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.api.keyboard.Keyboard
import com.galrifen.jbl.core.ui.api.keyboard.keyboardAsState
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.util.isValidPassword
import com.galrifen.jbl.feature.account.view.AccountPasswordTips
import com.galrifen.jbl.feature.account.view.AccountPrivacyPolicyView
import com.galrifen.jbl.feature.account.view.AccountTextField
import com.galrifen.jbl.feature.account.view.TipsStatus
import com.galrifen.jbl.feature.account.viewmodel.RegisterViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Timber.tag sets a tag for the next log call only, so this getter runs again at each use and
 * every log line from this file carries the tag.
 */
private inline val logger: Timber.Tree
    get() = Timber.tag("RegisterScreen")

/**
 * Wires RegisterContent to the view model, using Koin to supply the view model by default. The
 * "have account" action reuses onBackClick, so both leave the screen the same way.
 */
@Composable
internal fun RegisterScreen(
    registerViewModel: RegisterViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onSetupClick: (email: String, password: String, isSubscribe: Boolean) -> Unit,
    onTermsConditionsClick: (url: String) -> Unit,
    onPrivacyPolicyClick: (url: String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the form does not react to state
    // emitted while it is in the background.
    val state by registerViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state value, so it logs once per distinct state rather than on every
    // recomposition.
    LaunchedEffect(state) { logger.d("state=$state") }

    RegisterContent(
        state = state,
        onBackClick = onBackClick,
        onCheckClick = registerViewModel::checkExistence,
        onHaveAccountClick = onBackClick,
        onSetupClick = remember(registerViewModel, onSetupClick) { { email, password, isSubscribe ->
            registerViewModel.onRegisteredConsumed()
            onSetupClick(email, password, isSubscribe)
        }},
        onTermsConditionsClick = onTermsConditionsClick,
        onPrivacyPolicyClick = onPrivacyPolicyClick,
        onCancelRegister = registerViewModel::analyticsCancelRegister,
        onResetException = registerViewModel::resetException,
        onResetError = registerViewModel::resetError
    )
}

/**
 * Keeps the typed email and password, checkbox values, focus and error flags locally, and only
 * reports to the caller through the callbacks. Callers must pass a UiState whose accountInfo,
 * checking, error and exception fields drive what is enabled and shown.
 */
@Composable
private fun RegisterContent(
    state: RegisterViewModel.UiState,
    onBackClick: () -> Unit,
    onCheckClick: (email: String, password: String) -> Unit,
    onHaveAccountClick: () -> Unit,
    onSetupClick: (email: String, password: String, isSubscribe: Boolean) -> Unit,
    onTermsConditionsClick: (url: String) -> Unit,
    onPrivacyPolicyClick: (url: String) -> Unit,
    onCancelRegister: () -> Unit,
    onResetException: () -> Unit,
    onResetError: () -> Unit,
) {

    // rememberSaveable keeps the typed values across configuration changes. The subscribe box
    // starts checked, while the privacy box further down starts unchecked.
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val isSubscribeChecked = rememberSaveable { mutableStateOf(true) }

    // Exposed as state so the setup effect below restarts whenever the screen moves between
    // lifecycle states.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    val accountInfo = state.accountInfo

    // Re-runs when the lifecycle state or accountInfo changes. If accountInfo arrives while the
    // screen is only started, navigation waits until the screen reaches RESUMED. If it arrives
    // while resumed, navigation happens at once.
    LaunchedEffect(key1 = lifecycleState, accountInfo) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.accountInfo != null) { //已有账号信息且页面处于前台时继续设置流程
            onSetupClick(state.accountInfo.email, state.accountInfo.password, isSubscribeChecked.value)
        }
    }

    // The observer below is created once per lifecycle owner. Without these holders it would keep
    // the empty strings from its first composition and never see the typed text.
    val lifecycleEmail = rememberUpdatedState(email.value) //让生命周期观察者读到最新的输入值
    val lifecyclePassword = rememberUpdatedState(password.value)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so the observer is moved if the owner changes, and removed in onDispose
    // so it never outlives the composition.
    DisposableEffect(lifecycleOwner) {
        val eventListener = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && lifecycleEmail.value.isNotEmpty() && lifecyclePassword.value.isNotEmpty()) {
                onCancelRegister()
            }
        }
        lifecycleOwner.lifecycle.addObserver(eventListener)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(eventListener)
        }
    }

    val isPrivacyChecked = rememberSaveable { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current
    val emailFocusRequester = remember { FocusRequester() }
    val emailInteractionSource = remember { MutableInteractionSource() }
    val isEmailFocused by emailInteractionSource.collectIsFocusedAsState()
    val passwordFocusRequester = remember { FocusRequester() }
    val passwordInteractionSource = remember { MutableInteractionSource() }
    val isPasswordFocused by passwordInteractionSource.collectIsFocusedAsState()

    // isEmailError uses plain remember while isPasswordError is saveable, so only the password
    // error survives a configuration change.
    val isEmailError = remember { mutableStateOf(false) }
    val isPasswordError = rememberSaveable { mutableStateOf(false) }
    val isShowPasswordTips = remember { mutableStateOf(false) }
    // Resolved at composition time because checkAccount is a plain local function and cannot call
    // stringResource itself.
    val emailError = stringResource(R.string.invalid_email_address)
    val passwordTips = stringResource(R.string.the_account_can_not)
    val accountError = stringResource(R.string.the_current_account_already)
    val accountErrorTips = remember { mutableStateOf("") }
    // This runs during composition. While state.error stays true, every recomposition writes the
    // duplicate-account message back, even after checkAccount or the focus effect cleared it.
    if (state.error) accountErrorTips.value = accountError
    // Clears focus so the keyboard closes, turns on the password tips, then validates both fields
    // by format and by their MAX_COUNT limits. For example, a valid email with a password that
    // fails isValidPassword sets only isPasswordError, skips onCheckClick, and leaves the message
    // empty. An empty email instead shows the passwordTips text, whatever the password holds.
    fun checkAccount() {
        focusManager.clearFocus()
        isShowPasswordTips.value = true
        isEmailError.value = !(email.value.isEmail() && email.value.length <= RegisterViewModel.MAX_COUNT_EMAIL)
        isPasswordError.value = !(password.value.isValidPassword() && password.value.length <= RegisterViewModel.MAX_COUNT_PASSWORD)
        if (!isEmailError.value && !isPasswordError.value) {
            onCheckClick(email.value, password.value)
        }
        // The message depends on the email alone. A password error is shown through the field's
        // error state and the tip rows, not through this text.
        accountErrorTips.value = when {
            email.value.isEmpty() -> passwordTips
            isEmailError.value -> emailError
            else -> ""
        }
    }

    val imeState = keyboardAsState()

    // Both inputs lock while the view model is checking, so the submitted values cannot change
    // under the request.
    val emailEnabled = !state.checking
    val passwordEnabled = !state.checking
    // Re-runs whenever either focus flag flips. Focusing a field clears its own error markers and
    // asks the view model to drop any error or exception, so the user can retry. Losing focus
    // changes nothing here.
    LaunchedEffect(key1 = isEmailFocused, key2 = isPasswordFocused) {
        logger.d("isEmailFocused=${isEmailFocused} passwordFocused=${isPasswordFocused}")
        if (isEmailFocused) {
            isEmailError.value = false
            accountErrorTips.value = ""
            // Called on every focus gain. This lets the duplicate-account error in state.error
            // stop overwriting accountErrorTips.
            onResetError()
            onResetException()
        }
        if (isPasswordFocused) {
            isPasswordError.value = false
            isShowPasswordTips.value = false
            onResetError()
            onResetException()
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.welcome,
                onBackClick = onBackClick
            )
        },
        snackbarHost = {},
    ) {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                // Input longer than MAX_COUNT_EMAIL is dropped whole, so the field keeps its
                // previous text rather than a truncated one.
                AccountTextField(
                    value = email.value,
                    onValueChange = remember(email) {
                        { input ->
                            if (input.length <= RegisterViewModel.MAX_COUNT_EMAIL) {
                                email.value = input
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(emailFocusRequester)
                        .heightIn(min = 60.dp),
                    enabled = emailEnabled,
                    label = { Text(text = "Email") },
                    isError = isEmailError.value || state.error,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                        showKeyboardOnFocus = true
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        passwordFocusRequester.requestFocus()
                    }),
                    interactionSource = emailInteractionSource
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Wraps the message with state.checking as the mask flag, so the flag is true
                // while a check is in flight.
                Mask(mask = state.checking) {
                    Text(
                        text = accountErrorTips.value,
                        color = QuantumTheme.colorScheme.warning,
                        style = QuantumTheme.typography.body3Light,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                val isPasswordVisible = rememberSaveable { mutableStateOf(false) }
                AccountTextField(
                    value = password.value,
                    onValueChange = remember(isPasswordError, password) {
                        { input ->
                            isPasswordError.value = false
                            if (input.length <= RegisterViewModel.MAX_COUNT_PASSWORD) {
                                password.value = input
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(passwordFocusRequester)
                        .heightIn(min = 60.dp),
                    enabled = passwordEnabled,
                    label = { Text(text = "Password") },
                    trailingIcon = {
                        QuantumIconButton(
                            onClick = {
                                isPasswordVisible.value = !isPasswordVisible.value
                            },
                            modifier = Modifier.size(48.dp)
                        ) {
                            Icon(
                                imageVector = if (isPasswordVisible.value) QuantumIcons.EyeOpen else QuantumIcons.EyeClose,
                                contentDescription = if (isPasswordVisible.value) "Hide password" else "Show password",
                                modifier = Modifier.size(24.dp),
                                tint = QuantumTheme.colorScheme.fg1
                            )
                        }
                    },
                    isError = isPasswordError.value,
                    visualTransformation = if (isPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation('·'),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                        showKeyboardOnFocus = true
                    ),
                    keyboardActions = KeyboardActions(onAny = {
                        if (isPrivacyChecked.value) checkAccount()
                    }),
                    interactionSource = passwordInteractionSource
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Neutral until the user types or presses Continue. After checkAccount sets
                // isShowPasswordTips, an empty password falls through to the length rule and is
                // rated against MIN_COUNT_PASSWORD.
                val pass8TipsStatus =
                    remember(password.value, isShowPasswordTips.value) {
                        when {
                            password.value.isEmpty() && !isShowPasswordTips.value -> TipsStatus.Normal
                            password.value.length < RegisterViewModel.MIN_COUNT_PASSWORD -> TipsStatus.Error
                            else -> TipsStatus.Right
                        }
                    }
                // !passwordEnabled is the same as state.checking, so this matches the mask on the
                // email message.
                Mask(mask = !passwordEnabled) {
                    AccountPasswordTips(
                        text = stringResource(id = R.string.at_least_characters, RegisterViewModel.MIN_COUNT_PASSWORD),
                        modifier = Modifier,
                        tipsStatus = pass8TipsStatus
                    )
                }

                Spacer(modifier = Modifier.height(2.dp))

                // Same neutral rule as the length tip, then rates the password by isValidPassword
                // alone.
                val passTipsStatus =
                    remember(password.value, isShowPasswordTips.value) {
                        when {
                            password.value.isEmpty() && !isShowPasswordTips.value -> TipsStatus.Normal
                            !password.value.isValidPassword() -> TipsStatus.Error
                            else -> TipsStatus.Right
                        }
                    }
                Mask(mask = !passwordEnabled) {
                    AccountPasswordTips(
                        stringResource(id = R.string.including_upper_and_lower),
                        modifier = Modifier,
                        tipsStatus = passTipsStatus
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // While the keyboard is open, the consent block scrolls with the fields. When it
                // is closed, the copy below the scroll area is shown instead. Both copies read and
                // write the same two state holders, so the choices carry over when the keyboard
                // toggles.
                if (imeState.value == Keyboard.Opened) {
                    Spacer(modifier = Modifier.height(8.dp))

                    AccountPrivacyPolicyView(
                        modifier = Modifier.fillMaxWidth(),
                        enable = !state.checking,
                        onTermsConditionsClick = onTermsConditionsClick,
                        onPrivacyPolicyClick = onPrivacyPolicyClick,
                        isPolicyChecked = isPrivacyChecked.value,
                        onPolicyChange = remember(isPrivacyChecked) {
                            { newIsPrivacyChecked ->
                                isPrivacyChecked.value = newIsPrivacyChecked
                            }
                        },
                        isSubscribeCheck = isSubscribeChecked.value,
                        onSubscribeChange = remember(isSubscribeChecked) {
                            { newIsSubscribeChecked -> isSubscribeChecked.value = newIsSubscribeChecked }
                        },
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Only one of the two consent blocks is ever composed, because the Opened and Closed
            // checks never match at once.
            if (imeState.value == Keyboard.Closed) {
                AccountPrivacyPolicyView(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth(),
                    enable = !state.checking,
                    onTermsConditionsClick = onTermsConditionsClick,
                    onPrivacyPolicyClick = onPrivacyPolicyClick,
                    isPolicyChecked = isPrivacyChecked.value,
                    onPolicyChange = remember(isPrivacyChecked) {
                        { newIsPrivacyChecked ->
                            isPrivacyChecked.value = newIsPrivacyChecked
                        }
                    },
                    isSubscribeCheck = isSubscribeChecked.value,
                    onSubscribeChange = remember(isSubscribeChecked) { { newIsSubscribeChecked ->
                        isSubscribeChecked.value = newIsSubscribeChecked
                    }},
                )

                Spacer(modifier = Modifier.height(16.dp))
            }

            Spacer(modifier = Modifier.height(8.dp))

            AnimatedVisibility(visible = state.exception) {
            }

            // Requires the privacy box to be checked and no check in progress. While checking, the
            // label is replaced by a loading indicator.
            QuantumButton(
                onClick = { checkAccount() },
                enabled = !state.checking && isPrivacyChecked.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 52.dp),
                content = {
                    if (state.checking) {
                        QuantumLoadingIndicator()
                    } else {
                        Text(text = stringResource(id = R.string.continue_2))
                    }
                }
            )

            // Disabled during a check so the user cannot leave mid-request through this button.
            QuantumTextButton(
                onClick = onHaveAccountClick,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = !state.checking
            ) {
                Text(text = stringResource(id = R.string.i_have_account))
            }

            Spacer(modifier = Modifier.height(32.dp))
            // Sized to the bottom safe-drawing inset so the last button stays clear of system
            // bars.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

/**
 * Uses a default UiState and no-op callbacks, so the preview shows the idle form with nothing
 * checking or failed.
 */
@ThemePreviews
@Composable
private fun CreateAccountContentPreview() {
    QuantumTheme {
        RegisterContent(
            state = RegisterViewModel.UiState(),
            onBackClick = {},
            onCheckClick = { _, _ -> },
            onHaveAccountClick = {},
            onSetupClick = { _, _, _ -> },
            onTermsConditionsClick = {},
            onPrivacyPolicyClick = {},
            onCancelRegister = {},
            onResetException = {},
            onResetError = {},
        )
    }
}
