/*
 * Renders the profile-edit screen. ProfileUpdateScreen takes UiState and the editable first name,
 * last name and subscribe flag from a Koin-provided ProfileUpdateViewModel. It passes them, with
 * the view model's change, update and reset callbacks, to ProfileUpdateContent, which shows a
 * spinner for Loading and the form for Success. The form sends each edit back to the view model
 * but keeps its validation and error-display flags in local remembered state. It calls the update
 * callback only after isNameValid accepts both trimmed names, and it goes back through onBackClick
 * once the state reports the update is done or there is no account info, but only while the screen
 * is resumed.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme.colorScheme
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme.typography
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.ui.api.keyboard.hideSoftInput
import com.galrifen.jbl.core.ui.api.window.getWindow
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.util.isNameValid
import com.galrifen.jbl.feature.account.view.AccountTextField
import com.galrifen.jbl.feature.account.viewmodel.ProfileUpdateViewModel
import com.galrifen.jbl.feature.account.viewmodel.ProfileUpdateViewModel.UiState
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Timber.tag sets the tag for the next log call only, so the getter re-applies it on every access,
 * once before each logger.d below.
 */
private inline val logger get() = Timber.tag("ProfileUpdateScreen")

/**
 * Profile update screen.
 */
@Composable
fun ProfileUpdateScreen(
    profileUpdateViewModel: ProfileUpdateViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // collectAsStateWithLifecycle collects the view model's flow only while the lifecycle is at
    // least STARTED, so the screen stops observing while it is in the background.
    val state by profileUpdateViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so each distinct UiState value is logged once rather than on every
    // recomposition.
    LaunchedEffect(state) {
        logger.d("state=%s", state)
    }
    // The names and the subscribe flag are read as view model properties, not taken from uiState,
    // so the form values and the load/update status travel separately.
    ProfileUpdateContent(
        state = state,
        onBackClick = onBackClick,
        firstName = profileUpdateViewModel.firstName,
        lastName = profileUpdateViewModel.lastName,
        subscribe = profileUpdateViewModel.subscribe,
        onFirstNameChange = profileUpdateViewModel::onFirstNameChange,
        onLastNameChange = profileUpdateViewModel::onLastNameChange,
        onSubscribeChange = profileUpdateViewModel::onSubscribeChange,
        onUpdateClick = profileUpdateViewModel::update,
        onResetException = profileUpdateViewModel::resetUpdateException
    )
}

/**
 * Chooses what to show inside the scaffold from the current UiState and passes every value and
 * callback through unchanged to the Success form.
 */
@Composable
internal fun ProfileUpdateContent(
    state: UiState,
    onBackClick: () -> Unit,
    firstName: String,
    lastName: String,
    subscribe: Boolean,
    onFirstNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onSubscribeChange: (Boolean) -> Unit,
    onUpdateClick: () -> Unit,
    onResetException: () -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.profile_update,
                onBackClick = onBackClick
            )
        },
        bottomBar = {}
    ) {
        // Only the Success branch receives the form values. While the state is Loading, the
        // current names and subscribe flag are not shown.
        when (state) {
            UiState.Loading -> ProfileUpdateLoadingContent(modifier = Modifier.fillMaxSize())

            is UiState.Success -> ProfileUpdateSuccessContent(
                state = state,
                onBackClick = onBackClick,
                firstName = firstName,
                lastName = lastName,
                subscribe = subscribe,
                onFirstNameChange = onFirstNameChange,
                onLastNameChange = onLastNameChange,
                onSubscribeChange = onSubscribeChange,
                onUpdateClick = onUpdateClick,
                onResetException = onResetException,
            )
        }
    }
}

/**
 * Show loading content.
 */
@Composable
private fun ProfileUpdateLoadingContent(modifier: Modifier = Modifier) {
    // Fills the space given by the caller and centres the progress indicator within it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        QuantumCircularProgressIndicator()
    }
}

/**
 * Show success content.
 */
@Composable
private fun ProfileUpdateSuccessContent(
    state: UiState.Success,
    onBackClick: () -> Unit,
    firstName: String,
    lastName: String,
    subscribe: Boolean,
    onFirstNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onSubscribeChange: (Boolean) -> Unit,
    onUpdateClick: () -> Unit,
    onResetException: () -> Unit
) {
    // Turns the lifecycle into observable state so the navigation effect below runs again when the
    // screen comes back to RESUMED.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // Leaves the screen when the update has finished (updated) or when no account info exists to
    // edit. The RESUMED check delays that navigation while the screen is paused, and the effect
    // fires again on resume.
    LaunchedEffect(lifecycleState, state.updated, state.accountInfo) {
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            if (state.updated || state.accountInfo == null) {
                onBackClick()
            }
        }
    }

    // Names are trimmed for validation and comparison only. The fields still show and store the
    // untrimmed text.
    val trimmedFirstName = remember(firstName) { firstName.trim() }
    val trimmedLastName = remember(lastName) { lastName.trim() }
    val activeSubscribe = remember(subscribe) { subscribe }
    // These remember blocks have no keys, so they capture the values from the first composition of
    // this form and serve as the baseline for detecting changes.
    val initialFirstName = remember { firstName }
    val initialLastName = remember { lastName }
    val subscribeInit = remember { subscribe }
    val isSaveButtonDisable = remember { mutableStateOf(false) }
    // Kotlin's && binds tighter than ||, so Save is disabled when either trimmed name is empty, or
    // when both trimmed names equal their first-composition values and the subscribe flag is
    // unchanged. Example: starting from "Ann"/"Lee"/false, typing "Ann " trims to "Ann" and leaves
    // Save disabled, while ticking subscribe enables it.
    LaunchedEffect(trimmedFirstName, trimmedLastName, subscribe) {
        isSaveButtonDisable.value =
            (trimmedFirstName.isEmpty() || trimmedLastName.isEmpty() || (trimmedFirstName == initialFirstName) && (trimmedLastName == initialLastName) && (activeSubscribe == subscribeInit))
        logger.d("isSaveButtonDisable=%s", isSaveButtonDisable.value)
    }
    // The two "mark" flags record that Save or the keyboard action was used, so an empty field can
    // then show its missing-input warning. Focusing a field clears its mark again.
    val clickContinueButtonFirstNameMark = remember { mutableStateOf(false) }
    val clickContinueButtonLastNameMark = remember { mutableStateOf(false) }
    // Set only after a failed validation in updateAccount, and drive each field's isError outline.
    // Typing or focusing the field clears it.
    val firstNameVerifiedError = remember { mutableStateOf(false) }
    val lastNameVerifiedError = remember { mutableStateOf(false) }
    val firstNameRequester = remember { FocusRequester() }
    val lastNameRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Can be null, in which case hiding the soft keyboard is skipped.
    val window = getWindow(context)

    // Shared by the Save button and the last-name keyboard action. The update callback runs only
    // when both trimmed names pass isNameValid; otherwise the failing fields are flagged. The
    // focus effects react only to gaining focus, so the forced clearFocus here does not undo the
    // marks set just before it.
    fun updateAccount() {
        clickContinueButtonFirstNameMark.value = true
        clickContinueButtonLastNameMark.value = true
        focusManager.clearFocus(true)
        window?.let {
            hideSoftInput(context, it)
        }
        val isFirstNameValid = isNameValid(trimmedFirstName)
        val isLastNameValid = isNameValid(trimmedLastName)
        if (isFirstNameValid && isLastNameValid) {
            onUpdateClick()
        } else {
            firstNameVerifiedError.value = !isFirstNameValid
            lastNameVerifiedError.value = !isLastNameValid
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            val firstNameInteractionSource = remember { MutableInteractionSource() }
            val isFirstNameFocused by firstNameInteractionSource.collectIsFocusedAsState()
            // Gaining focus hides this field's outline and missing-input warning and tells the
            // view model to drop any previous update exception.
            LaunchedEffect(isFirstNameFocused) {
                if (isFirstNameFocused) {
                    firstNameVerifiedError.value = false
                    clickContinueButtonFirstNameMark.value = false
                    onResetException()
                }
            }
            AccountTextField(
                value = firstName,
                onValueChange = {
                    if (it.length <= ProfileUpdateViewModel.MAX_COUNT_NAME) {
                        firstNameVerifiedError.value = false
                        onFirstNameChange(it)
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .heightIn(min = 60.dp)
                    .fillMaxWidth()
                    .focusRequester(firstNameRequester),
                enabled = !state.updating,
                label = { Text(text = stringResource(R.string.first_name)) },
                interactionSource = firstNameInteractionSource,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    showKeyboardOnFocus = true,
                ),
                keyboardActions = KeyboardActions {
                    // Moves focus on to the last-name field.
                    lastNameRequester.requestFocus()
                },
                isError = firstNameVerifiedError.value
            )
            // The warning shows only for an invalid name that is non-empty, or that is empty after
            // a save attempt. An empty field is therefore quiet until Save is used, and quiet
            // again once it is refocused.
            val isFirstNameError = remember(
                trimmedFirstName,
                clickContinueButtonFirstNameMark.value,
                isFirstNameFocused
            ) {
                !isNameValid(trimmedFirstName) &&
                    (trimmedFirstName.isNotEmpty() || clickContinueButtonFirstNameMark.value)
            }
            // The message text is always laid out and only fades between the warning colour and
            // transparent, so showing an error never shifts the fields below it.
            val inputFirstNameErrorColor by animateColorAsState(
                targetValue = if (isFirstNameError) {
                    colorScheme.warning
                } else {
                    Color.Transparent
                },
                label = "First name error"
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                style = typography.body2Light,
                text = stringResource(id = if (trimmedFirstName.isEmpty()) {
                    R.string.missing_input
                } else {
                    R.string.special_characters_are_not
                }),
                color = inputFirstNameErrorColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            val lastNameInteractionSource = remember { MutableInteractionSource() }
            val isLastNameFocused by lastNameInteractionSource.collectIsFocusedAsState()
            // Same behaviour as the first-name focus effect, applied to the last-name flags.
            LaunchedEffect(isLastNameFocused) {
                if (isLastNameFocused) {
                    lastNameVerifiedError.value = false
                    clickContinueButtonLastNameMark.value = false
                    onResetException()
                }
            }
            AccountTextField(
                value = lastName,
                onValueChange = {
                    if (it.length <= ProfileUpdateViewModel.MAX_COUNT_NAME) {
                        lastNameVerifiedError.value = false
                        onLastNameChange(it)
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .heightIn(min = 60.dp)
                    .fillMaxWidth()
                    .focusRequester(lastNameRequester),
                enabled = !state.updating,
                label = { Text(text = stringResource(R.string.last_name)) },
                interactionSource = lastNameInteractionSource,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    showKeyboardOnFocus = true,
                ),
                keyboardActions = KeyboardActions {
                    updateAccount()
                },
                isError = lastNameVerifiedError.value
            )
            // Same display rule as the first-name warning.
            val isLastNameError = remember(
                trimmedLastName,
                clickContinueButtonLastNameMark.value,
                isLastNameFocused
            ) {
                !isNameValid(trimmedLastName) &&
                    (trimmedLastName.isNotEmpty() || clickContinueButtonLastNameMark.value)
            }
            val inputLastNameErrorColor by animateColorAsState(
                targetValue = if (isLastNameError) {
                    colorScheme.warning
                } else {
                    Color.Transparent
                },
                label = "Last name error"
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                style = typography.body2Light,
                text = stringResource(id = if (trimmedLastName.isEmpty()) {
                    R.string.missing_input
                } else {
                    R.string.special_characters_are_not
                }),
                color = inputLastNameErrorColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Read-only display of the account email. It is always disabled with a no-op change
            // handler, and shows empty text when accountInfo is null.
            AccountTextField(
                value = state.accountInfo?.email.orEmpty(),
                onValueChange = {},
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .heightIn(min = 60.dp)
                    .fillMaxWidth(),
                enabled = false,
                label = { Text(text = stringResource(R.string.email)) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    showKeyboardOnFocus = true,
                ),
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The flag passed as mask follows state.updating, the same flag that disables the name
            // fields and the Save button.
            Mask(mask = state.updating) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .clickable {
                            onSubscribeChange(!subscribe)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    QuantumCheckbox(
                        checked = subscribe,
                        onCheckedChange = { onSubscribeChange(it) },
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.send_me_promotional_emails),
                        style = typography.body3Light
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        Spacer(modifier = Modifier.height(8.dp))
        AnimatedVisibility(visible = state.updateException) {
        }
        // Goes through updateAccount, so validation and keyboard hiding happen on each click.
        QuantumButton(
            onClick = { updateAccount() },
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            enabled = !state.updating && !isSaveButtonDisable.value,
        ) {
            // During an update the label is replaced by a loading indicator inside the same 48 dp
            // button, so the layout keeps its size.
            if (state.updating) {
                QuantumLoadingIndicator()
            } else {
                Text(text = stringResource(id = R.string.save))
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // Adds space equal to the safe-drawing bottom inset so the Save button stays clear of the
        // navigation bar or keyboard area.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}

/**
 * Preview of the Loading branch, rendered through each ThemePreviews configuration.
 */
@ThemePreviews
@Composable
private fun ProfileUpdateLoadingContentPreview() {
    QuantumTheme {
        ProfileUpdateLoadingContent(modifier = Modifier.fillMaxSize())
    }
}

/**
 * The preview passes empty names, so both trimmed names are empty and the Save button appears
 * disabled. Non-null accountInfo with updated false keeps the navigation effect from calling
 * onBackClick.
 */
@ThemePreviews
@Composable
private fun ProfileUpdateSuccessContentPreview() {
    QuantumTheme {
        ProfileUpdateSuccessContent(
            state = UiState.Success(
                accountInfo = AccountInfo(
                    customerId = "customer_1",
                    email = "test@mail.example",
                    firstName = "firstName",
                    lastName = "LastName",
                    enabled = true,
                ),
                updateError = false,
                updateException = false,
                updated = false,
                updating = false,
            ),
            onBackClick = {},
            firstName = "",
            lastName = "",
            subscribe = false,
            onFirstNameChange = {},
            onLastNameChange = {},
            onSubscribeChange = {},
            onUpdateClick = {},
            onResetException = {},
        )
    }
}
