/*
 * Builds the account setup screen, which collects a first and last name, checks them and asks the
 * view model to register. SetupAccountScreen collects the view model's uiState and passes it, with
 * the view model's methods as callbacks, to the stateless SetupAccountContent, which the preview
 * also drives. Field text, error flags and "clicked" markers live in composable state. The
 * keyboard Done action and the button both run the shared register(), which either calls
 * onCreateAccountClick with the trimmed names or sets per-field error flags. A finished
 * registration is handed on only once the lifecycle is RESUMED, and a lifecycle observer reports
 * ON_DESTROY while both names are filled in.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.util.isNameValid
import com.galrifen.jbl.feature.account.view.AccountTextField
import com.galrifen.jbl.feature.account.viewmodel.SetupAccountViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * An inline property with a getter and no backing field, so each access calls Timber.tag again,
 * setting the tag for the next log call.
 */
private inline val logger: Timber.Tree
    get() = Timber.tag("SetupAccountScreen")

@Composable
fun SetupAccountScreen(
    setupAccountViewModel: SetupAccountViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onRegistered: () -> Unit,
) {
    // With the default minimum state of STARTED, collection pauses while the screen is in the
    // background and resumes with the latest value.
    val data by setupAccountViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state value, so the effect restarts and logs once for each distinct (by equals)
    // state emitted.
    LaunchedEffect(data) {
        logger.d("state=$data")
    }

    SetupAccountContent(
        state = data,
        onBackClick = onBackClick,
        onCreateAccountClick = setupAccountViewModel::register,
        onRegistered = onRegistered,
        onRegisteredConsumed = setupAccountViewModel::onRegisteredConsumed,
        onRegisterCancelled = setupAccountViewModel::onRegisterCancelled,
        onResetException = setupAccountViewModel::resetException,
    )
}

@Composable
fun SetupAccountContent(
    state: SetupAccountViewModel.UiState,
    onBackClick: () -> Unit,
    onCreateAccountClick: (firstName: String, lastName: String) -> Unit,
    onRegistered: () -> Unit,
    onRegisteredConsumed: () -> Unit,
    onRegisterCancelled: () -> Unit,
    onResetException: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle state is exposed as Compose state so the effect below reruns on every
    // transition, not just when the registered flag changes.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // If registered turns true while the screen is only STARTED, navigation waits until RESUMED.
    // The flag is consumed first so that a later return to RESUMED does not rerun this branch and
    // call onRegistered a second time.
    LaunchedEffect(lifecycleState, state.registered) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.registered) {
            onRegisteredConsumed()
            onRegistered()
        }
    }
    val focusManager = LocalFocusManager.current
    val focusRequesterFirstName = remember { FocusRequester() }
    val focusRequesterLastName = remember { FocusRequester() }
    // The interaction sources are passed to the fields so the screen can observe each field's
    // focus as state.
    val firstNameInteraction = remember { MutableInteractionSource() }
    val firstNameIsFocused by firstNameInteraction.collectIsFocusedAsState()
    val lastNameInteraction = remember { MutableInteractionSource() }
    val lastNameIsFocused by lastNameInteraction.collectIsFocusedAsState()
    // Text and verified-error flags use rememberSaveable, so they survive configuration changes
    // and saved-state restore.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var firstNameHasVerifiedError by rememberSaveable { mutableStateOf(false) }
    var lastNameHasVerifiedError by rememberSaveable { mutableStateOf(false) }
    // The "clicked" markers use plain remember, so they reset on recreation. They mark a field as
    // touched by a submit attempt, which lets an empty field show its error.
    val firstNameClicked = remember { mutableStateOf(false) }
    val lastNameClicked = remember { mutableStateOf(false) }
    val firstNameVerified = firstName.trim()
    val lastNameVerified = lastName.trim()
    // The error shows only if the trimmed text is non-empty or a submit was attempted, and
    // isNameValid rejects it. For example, "  " before any submit trims to "" with clicked false,
    // so there is no error whatever isNameValid returns.
    val hasFirstNameError =
        (firstNameVerified.isNotEmpty() || firstNameClicked.value) && !isNameValid(firstNameVerified)
    // Same rule as the first name; lastName.trim() equals lastNameVerified here.
    val hasLastNameError =
        (lastName.trim().isNotEmpty() || lastNameClicked.value) && !isNameValid(lastNameVerified)

    // When a field gains focus, its submit error and touched marker are cleared and the view
    // model's exception is reset. Losing focus, including the clearFocus in register(), changes
    // nothing here, so markers set by a submit survive it.
    LaunchedEffect(firstNameIsFocused, lastNameIsFocused) {
        if (firstNameIsFocused) {
            firstNameHasVerifiedError = false
            firstNameClicked.value = false
            onResetException()
        }
        if (lastNameIsFocused) {
            lastNameHasVerifiedError = false
            lastNameClicked.value = false
            onResetException()
        }
    }
    // The lifecycle observer below is created once per owner. rememberUpdatedState lets it read
    // the latest trimmed names without being re-registered on every keystroke.
    val currentFirstName by rememberUpdatedState(firstNameVerified)
    val currentLastName by rememberUpdatedState(lastNameVerified)

    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
    // removed in onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Readiness here means non-empty after trimming, not isNameValid. With "Ann" and "
                // ", lastNameReady is false and onRegisterCancelled is not called.
                val firstNameReady = currentFirstName.isNotEmpty()
                val lastNameReady = currentLastName.isNotEmpty()
                if (firstNameReady && lastNameReady) {
                    // Both names were filled in when the screen got destroyed: cancel the registration.
                    onRegisterCancelled()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The bottom bar is empty; the create button sits at the bottom of the content column instead.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.set_up_your_account,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
    ) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives the scrolling field column all the height left after the spacers
            // and button, which keeps the button pinned to the bottom.
            Column(Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                ) {
                    Spacer(Modifier.height(16.dp))

                    // ImeAction.Next, together with the onAny handler below, moves focus to the
                    // last-name field.
                    val keyboardOptionsFirstName = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        showKeyboardOnFocus = true
                    )
                    val keyboardActionsFirstName = KeyboardActions(onAny = {
                        focusRequesterLastName.requestFocus()
                    })
                    // The outline turns red only through the submit-time flag, while the message
                    // below reacts live to hasFirstNameError. An edit longer than MAX_COUNT_NAME
                    // is dropped whole, so a paste that would exceed the limit leaves the old text
                    // unchanged instead of truncating it.
                    AccountTextField(
                        value = firstName,
                        onValueChange = {
                            firstNameHasVerifiedError = false
                            if (it.length <= SetupAccountViewModel.MAX_COUNT_NAME) firstName = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                            .focusRequester(focusRequesterFirstName),
                        enabled = !state.loading,
                        label = { Text(text = stringResource(R.string.first_name)) },
                        isError = firstNameHasVerifiedError,
                        keyboardOptions = keyboardOptionsFirstName,
                        keyboardActions = keyboardActionsFirstName,
                        interactionSource = firstNameInteraction,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The message is picked from trimmed emptiness. Alpha 0 hides it but keeps its
                    // height, so the layout does not jump when the error appears.
                    Text(
                        text = stringResource(if (firstNameVerified.isEmpty()) R.string.missing_input else R.string.special_characters_are_not),
                        modifier = Modifier.alpha(if (hasFirstNameError) 1f else 0f),
                        color = QuantumTheme.colorScheme.warning,
                        style = QuantumTheme.typography.body3Light,
                    )
                    Spacer(Modifier.height(16.dp))
                    val keyboardOptionsLastName = KeyboardOptions(
                        keyboardType = KeyboardType.Text, imeAction = ImeAction.Done, showKeyboardOnFocus = true
                    )
                    // The Done action runs the same register() path as the button, so submitting
                    // from the keyboard validates and marks fields in the same way.
                    val keyboardActionsLastName =
                        KeyboardActions(onAny = {
                            register(
                                focusManager = focusManager,
                                firstNameVerified = firstNameVerified,
                                lastNameVerified = lastNameVerified,
                                onCreateAccountClick = onCreateAccountClick,
                                onFirstNameClicked = { firstNameClicked.value = true },
                                onLastNameClicked = { lastNameClicked.value = true },
                                onVerifiedError = { firstNameError, lastNameError ->
                                    firstNameHasVerifiedError = firstNameError
                                    lastNameHasVerifiedError = lastNameError
                                }
                            )
                        })
                    // Same length cap and error-clearing behaviour as the first-name field.
                    AccountTextField(
                        value = lastName,
                        onValueChange = {
                            lastNameHasVerifiedError = false
                            if (it.length <= SetupAccountViewModel.MAX_COUNT_NAME) lastName = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                            .focusRequester(focusRequesterLastName),
                        enabled = !state.loading,
                        label = { Text(text = stringResource(R.string.last_name)) },
                        isError = lastNameHasVerifiedError,
                        keyboardOptions = keyboardOptionsLastName,
                        keyboardActions = keyboardActionsLastName,
                        interactionSource = lastNameInteraction,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The message choice and visibility mirror the first-name message, based on
                    // the trimmed last name.
                    Text(
                        text = stringResource(if (lastName.trim().isEmpty()) R.string.missing_input else R.string.special_characters_are_not),
                        modifier = Modifier.alpha(if (hasLastNameError) 1f else 0f),
                        color = QuantumTheme.colorScheme.warning,
                        style = QuantumTheme.typography.body3Light,
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }
            Spacer(Modifier.height(16.dp))
            // Registration error
            AnimatedVisibility(visible = state.exception) {
                // While state.exception is true, this block animates in and adds 16dp of space
                // above the button.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Spacer(Modifier.height(16.dp))
                }
            }
            // The button is disabled while loading, and its label is swapped for a loading
            // indicator so a second registration cannot be started.
            QuantumButton(
                onClick = {
                    register(
                        focusManager = focusManager,
                        firstNameVerified = firstNameVerified,
                        lastNameVerified = lastNameVerified,
                        onCreateAccountClick = onCreateAccountClick,
                        onFirstNameClicked = { firstNameClicked.value = true },
                        onLastNameClicked = { lastNameClicked.value = true },
                        onVerifiedError = { firstNameError, lastNameError ->
                            firstNameHasVerifiedError = firstNameError
                            lastNameHasVerifiedError = lastNameError
                        }
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth(),
                enabled = !state.loading,
            ) {
                if (state.loading) {
                    QuantumLoadingIndicator()
                } else {
                    Text(text = stringResource(R.string.create_account))
                }
            }
            Spacer(Modifier.height(32.dp))
            // Adds the bottom safe-drawing inset, so the button stays clear of system bars and,
            // since safeDrawing includes it, the keyboard.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

/**
 * Marks both fields as touched before validating, so empty fields show their messages afterwards,
 * then clears focus to hide the keyboard. If first is valid and last is not, this calls
 * onVerifiedError(false, true) and onCreateAccountClick is not called.
 */
private fun register(
    focusManager: FocusManager,
    firstNameVerified: String,
    lastNameVerified: String,
    onCreateAccountClick: (firstName: String, lastName: String) -> Unit,
    onFirstNameClicked: () -> Unit,
    onLastNameClicked: () -> Unit,
    onVerifiedError: (firstNameError: Boolean, lastNameError: Boolean) -> Unit,
) {
    onFirstNameClicked()
    onLastNameClicked()
    focusManager.clearFocus()
    val validatedFirstName = isNameValid(firstNameVerified)
    val validatedLastName = isNameValid(lastNameVerified)
    if (validatedFirstName && validatedLastName) {
        onCreateAccountClick(firstNameVerified, lastNameVerified)
    } else {
        onVerifiedError(!validatedFirstName, !validatedLastName)
    }
}

/**
 * Renders the content with a default UiState and no-op callbacks, so no view model or DI is
 * needed.
 */
@ThemePreviews
@Composable
private fun SetupAccountScreenPreview() {
    QuantumTheme {
        SetupAccountContent(state = SetupAccountViewModel.UiState(),
            onBackClick = {},
            onCreateAccountClick = { _, _ -> },
            onRegistered = {},
            onRegisteredConsumed = {},
            onRegisterCancelled = {},
            onResetException = {})
    }
}
