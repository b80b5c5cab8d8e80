/*
 * Renders the signed-in user's account page in Compose: an avatar initial, name, email, an edit
 * entry, a cloud sync toggle and a sign-out button. AccountInfoScreen collects UiState from
 * AccountInfoViewModel and hands it, with the view model's methods as callbacks, to
 * AccountInfoContent, which shows a spinner or the success content. The success content reads the
 * view model's queue of user messages while the screen is resumed, one per pass, and turns each
 * into a snackbar, a merge navigation or the profile replace flow. That flow is two dialogs in
 * order, selection then confirmation, and discarding the confirmation goes back to selection.
 * Snackbar text travels upward as a string resource id, where 0 means nothing pending.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileType
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.component.SettingsButton
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.core.ui.feature.LoadingDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileReplaceSelectionConfirmDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileReplaceSelectionDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileSelectionItem
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileType as CoreUiUserProfileType
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.ReplaceProfile
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UiState
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UiState.Loading
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UiState.Success
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.CancelReplaceMessage
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.MergeRequired
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.PleaseSaveUnsavedChanges
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.ReplaceProfileMessage
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.SyncFailedMessage
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel.UserMessage.TurnOnCloudSyncFailedMessage
import kotlinx.collections.immutable.ImmutableList
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("AccountScreen")

@Composable
internal fun AccountInfoScreen(
    accountInfoViewModel: AccountInfoViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onEditClick: () -> Unit,
    onAccountClick: () -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates that arrive while the screen is stopped are picked up as the latest value on return.
    val state by accountInfoViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state value, so a new log line is written only when an unequal state arrives,
    // not on every recomposition.
    LaunchedEffect(state) {
        Timber.tag("AccountScreen").d("state=$state")
    }

    // This composable holds no UI state of its own; every user action is forwarded as a view model
    // method reference or a navigation callback.
    AccountInfoContent(
        state = state,
        onBackClick = onBackClick,
        onUserMessageConsumed = accountInfoViewModel::onUserMessageConsumed,
        onEditClick = onEditClick,
        onAccountClick = onAccountClick,
        onSignOutClick = accountInfoViewModel::signOut,
        onLogoutDismiss = accountInfoViewModel::analyticsLogoutCancel,
        onCloudSyncChange = accountInfoViewModel::onCloudSyncChange,
        onMergeRequired = onMergeRequired,
        onLocalProfileSelected = accountInfoViewModel::onLocalProfileSelected,
        onRemoteProfileSelected = accountInfoViewModel::onRemoteProfileSelected,
        onUserCancelMerge = accountInfoViewModel::onUserCancelMerge,
    )
}

@Composable
private fun AccountInfoContent(
    state: UiState,
    onBackClick: () -> Unit,
    onUserMessageConsumed: (userMessageId: Long) -> Unit,
    onEditClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onLogoutDismiss: () -> Unit,
    onCloudSyncChange: (feature: Boolean, allowSave: Boolean) -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
    onLocalProfileSelected: () -> Unit,
    onRemoteProfileSelected: (UserProfile) -> Unit,
    onUserCancelMerge: () -> Unit,
) {
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Holds a string resource id; 0 is the "no message" sentinel that the effect below resets to
    // after a snackbar finishes.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    // Resolved here in composition because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine.
    val snackbarMessage = snackbarMessageId.takeIf { it != 0 }?.let { stringResource(it) }

    // Restarts whenever the id changes. showSnackbar suspends until the snackbar goes away, and
    // the id is then set back to 0 so the same message id can trigger again later. If a different
    // id arrives first, this coroutine is cancelled and the reset is left to the new run.
    LaunchedEffect(snackbarMessageId) {
        snackbarMessage?.let { message ->
            snackbarHostState.showSnackbar(message = message)
            snackbarMessageId = 0
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.user_account,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {
            QuantumSnackbarHost(
                hostState = snackbarHostState,
            )
        },
    ) {
        when (state) {
            // The Loading branch fills the scaffold with a centred spinner.
            Loading -> AccountInfoLoadingContent(Modifier.fillMaxSize())
            is Success -> {
                val accountInfo = state.accountInfo
                // currentStateAsState turns the lifecycle into Compose state, so the effect below
                // reruns on each lifecycle change as well as on each change of accountInfo.
                val lifecycle = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
                LaunchedEffect(lifecycle.value, accountInfo) {
                    val value = lifecycle.value
                    // A Success with no accountInfo sends the user back, but only once the screen
                    // is RESUMED. If that state arrives while the screen is paused, the effect
                    // runs again on resume and then navigates.
                    if (value >= Lifecycle.State.RESUMED) {
                        if (accountInfo == null) {
                            onBackClick()
                        }
                    }
                }
                if (accountInfo != null) {
                    AccountInfoSuccessContent(
                        info = accountInfo,
                        signingOut = state.signingOut,
                        loading = state.loading,
                        cloudSync = state.cloudSync,
                        allowSave = state.userProfileAllowSave,
                        userMessages = state.userMessages,
                        onShowSnackbar = { id -> snackbarMessageId = id },
                        onUserMessageConsumed = onUserMessageConsumed,
                        onEditClick = onEditClick,
                        onAccountClick = onAccountClick,
                        onSignOutClick = onSignOutClick,
                        onLogoutDismiss = onLogoutDismiss,
                        onCloudSyncChange = onCloudSyncChange,
                        onMergeRequired = onMergeRequired,
                        onLocalProfileSelected = onLocalProfileSelected,
                        onRemoteProfileSelected = onRemoteProfileSelected,
                        onUserCancelMerge = onUserCancelMerge,
                    )
                } else {
                    // While that back navigation is pending, a spinner is shown, sized to its
                    // content because no modifier is passed.
                    AccountInfoLoadingContent()
                }
            }
        }
    }
}

/**
 * Maps the data-layer profile type onto the UI-layer enum of the same name. The when is used as an
 * expression, so it must cover every UserProfileType value. lastModify is passed through unchanged
 * as lastModified.
 */
private fun UserProfileReplace.toUserProfileSelectionItem(): UserProfileSelectionItem = UserProfileSelectionItem(
    type = when (type) {
        UserProfileType.Local -> CoreUiUserProfileType.Local
        UserProfileType.Remote -> CoreUiUserProfileType.Remote
    },
    lastModified = lastModify,
)

@Composable
private fun AccountInfoLoadingContent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        QuantumCircularProgressIndicator()
    }
}

/**
 * Owns four pieces of dialog state kept with remember: the sign-out sheet flag, the profile
 * awaiting selection, the cloud sync info flag and the chosen selection awaiting confirmation. At
 * most one of replaceProfile and selectedPair is set at a time, because every transition clears
 * one as it sets the other.
 */
@Composable
private fun AccountInfoSuccessContent(
    info: AccountInfo,
    signingOut: Boolean,
    loading: Boolean,
    cloudSync: Boolean,
    allowSave: Boolean,
    userMessages: ImmutableList<UserMessage>,
    onShowSnackbar: (Int) -> Unit,
    onUserMessageConsumed: (userMessageId: Long) -> Unit,
    onEditClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onLogoutDismiss: () -> Unit,
    onCloudSyncChange: (feature: Boolean, allowSave: Boolean) -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
    onLocalProfileSelected: () -> Unit,
    onRemoteProfileSelected: (UserProfile) -> Unit,
    onUserCancelMerge: () -> Unit,
) {
    var showSignOutDialog by remember { mutableStateOf(false) }
    var replaceProfile by remember { mutableStateOf<ReplaceProfile?>(null) }
    var showCloudSyncDialog by remember { mutableStateOf(false) }
    var selectedPair by remember {
        mutableStateOf<Pair<ReplaceProfile, UserProfileSelectionItem>?>(null)
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // Handles only the head of the list on each run. The id is reported through
    // onUserMessageConsumed before the message is acted on, and the effect is keyed on the list,
    // so the next message is handled only after a new list arrives. Messages that arrive while the
    // screen is below RESUMED wait until the lifecycle change reruns the effect.
    LaunchedEffect(lifecycle.value, userMessages) {
        val stateValue = lifecycle.value
        val message = userMessages.firstOrNull()
        if (stateValue >= Lifecycle.State.RESUMED && message != null) {
            onUserMessageConsumed(message.id)
            when (message) {
                is SyncFailedMessage,
                is TurnOnCloudSyncFailedMessage,

                -> {
                    onShowSnackbar(R.string.sync_failed_please_check)
                }

                is PleaseSaveUnsavedChanges -> {
                    onShowSnackbar(R.string.please_save_unsaved_changes)
                }

                is MergeRequired -> {
                    // Merge handling is left to the caller, which receives the operation data from
                    // the message.
                    onMergeRequired(message.userOperationData)
                }

                is CancelReplaceMessage -> {
                    onShowSnackbar(R.string.this_action_will_turn)
                }

                is ReplaceProfileMessage -> {
                    // Setting this opens UserProfileReplaceSelectionDialog below with the local
                    // and remote profiles from the message.
                    replaceProfile = message.replaceProfile
                }
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(32.dp))

            // A 96dp circle showing the first character of firstName, centred inside the box.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .background(
                        color = QuantumTheme.colorScheme.notification,
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = info.firstName.first().toString(),
                    fontSize = 40.sp,
                    textAlign = TextAlign.Center,
                    color = QuantumTheme.colorScheme.fgWh,
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = "${info.firstName} ${info.lastName}",
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.heading1,
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = info.email,
                color = QuantumTheme.colorScheme.fg3,
            )

            Spacer(modifier = Modifier.height(12.dp))

            QuantumCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg3,
            ) {
                SettingsButton(
                    onClick = onEditClick,
                    modifier = Modifier.padding(vertical = 16.dp),
                ) {
                    Text(stringResource(R.string.edit_user_info))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            QuantumCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg3,
            ) {
                // Tapping the whole row asks for the opposite of the current cloudSync value. The
                // switch passes its own new value instead. Both paths also send allowSave, so the
                // view model decides whether the change may go ahead; the switch only shows state.
                SettingsButton(
                    onClick = { onCloudSyncChange(!cloudSync, allowSave) },
                    modifier = Modifier.padding(vertical = 16.dp),
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = stringResource(R.string.cloud_sync),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The info icon has its own clickable, which opens the cloud sync
                        // explanation dialog instead of changing the setting.
                        Icon(
                            imageVector = QuantumIcons.Info,
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .clickable {
                                    showCloudSyncDialog = true
                                },
                            tint = QuantumTheme.colorScheme.fgDisable,
                        )
                    }
                    // weight is only available inside a RowScope, so SettingsButton lays its
                    // content out in a row, and this spacer pushes the switch to the trailing
                    // edge.
                    Spacer(modifier = Modifier.weight(1f))
                    QuantumSwitch(
                        checked = cloudSync,
                        onCheckedChange = { feature ->
                            onCloudSyncChange(feature, allowSave)
                        },
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
        }

        // Placed outside the weighted scrolling column, so the sign-out button stays at the bottom
        // however long the content is. The horizontal padding is 16 + 36 = 52dp on each side.
        QuantumOutlinedButton(
            onClick = { showSignOutDialog = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp + 36.dp),
        ) {
            Text(stringResource(R.string.sign_out))
        }

        Spacer(Modifier.height(32.dp))

        // Reserves the bottom safe-drawing inset so the button clears the navigation bar.
        Spacer(
            modifier = Modifier
                .windowInsetsBottomHeight(WindowInsets.safeDrawing),
        )
    }

    // The confirm button never clears showSignOutDialog itself. After onSignOutClick, the view
    // model's signingOut flag hides the sheet, and the else branch then resets the flag. Trace:
    // tap sign out (flag true, signingOut false) shows the sheet; confirm; signingOut becomes
    // true; the else branch enters composition and sets the flag to false, so the sheet does not
    // come back when signingOut returns to false.
    if (showSignOutDialog && !signingOut) {
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = {
                showSignOutDialog = false
                onLogoutDismiss()
            },
            title = stringResource(R.string.are_you_sure_you),
            confirmButton = stringResource(R.string.sign_out) to { onSignOutClick() },
            dismissButton = stringResource(R.string.cancel_2) to { showSignOutDialog = false },
        )
    } else {
        // Keyed on Unit, so this runs each time the else branch enters composition. On the first
        // composition, with the flag already false, it has no effect.
        LaunchedEffect(Unit) {
            showSignOutDialog = false
        }
    }

    // Dismissing clears the pending profile and reports a cancelled merge. Confirming moves the
    // profile and the chosen item into selectedPair, which swaps this dialog for the confirmation
    // dialog.
    replaceProfile?.let { profile ->
        UserProfileReplaceSelectionDialog(
            onDismissRequest = {
                replaceProfile = null
                onUserCancelMerge()
            },
            localProfile = profile.localProfile.toUserProfileSelectionItem(),
            remoteProfile = profile.remoteProfile.toUserProfileSelectionItem(),
            onConfirmClick = { selected ->
                replaceProfile = null
                selectedPair = profile to selected
            },
        )
    }
    // Confirmation step for the chosen side. Discard restores replaceProfile from the pair,
    // reopening the selection dialog with the same profiles, while dismiss cancels the merge the
    // same way as the first dialog.
    selectedPair?.let { pair ->
        UserProfileReplaceSelectionConfirmDialog(
            onDismissRequest = {
                selectedPair = null
                onUserCancelMerge()
            },
            userProfileType = pair.second.type,
            onConfirmClick = {
                selectedPair = null
                when (pair.second.type) {
                    // Keeping the local profile needs no data from the pair.
                    CoreUiUserProfileType.Local -> {
                        onLocalProfileSelected()
                    }

                    CoreUiUserProfileType.Remote -> {
                        // For the remote side, userOperationData decides the path. When it is
                        // present, the caller's merge flow takes over; when it is null, the remote
                        // UserProfile is applied through the view model.
                        pair.first.userOperationData?.let { data ->
                            onMergeRequired(data)
                        } ?: onRemoteProfileSelected(
                            pair.first.remoteUserProfile,
                        )
                    }
                }
            },
            onDiscardClick = {
                replaceProfile = pair.first
                selectedPair = null
            },
        )
    }
    // Only opened by the info icon next to the cloud sync label; dismissing it just clears the
    // flag.
    if (showCloudSyncDialog) {
        CardInfoDialog(
            title = stringResource(R.string.cloud_sync),
            message = stringResource(R.string.user_profile_cloud_sync),
            onDismissRequest = {
                showCloudSyncDialog = false
            },
        )
    }
    // Drawn last, so the loading dialog appears above any other dialog that is open while the view
    // model reports loading.
    if (loading) {
        LoadingDialog()
    }
}

@ThemePreviews
@Composable
private fun AccountInfoContentPreview() {
    QuantumTheme {
    }
}
