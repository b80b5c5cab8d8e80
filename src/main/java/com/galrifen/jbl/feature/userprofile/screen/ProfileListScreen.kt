/*
 * Renders the user profile list screen from the view model's UI state and turns taps into view
 * model calls or local dialog state. ProfileListScreen collects the state and binds view model
 * methods to callbacks. ProfileListContent owns the top bar, the snackbar and the info dialog.
 * UserProfileSuccessContent lays out the sync status, recently used, custom and preset profiles
 * and a reminder toggle, and decides which callback each tap fires. One-shot user messages are
 * handled only while the screen is resumed. Replacing a profile takes two dialogs in order, a
 * local-or-remote choice and then a confirmation, and discarding the confirmation returns to the
 * choice.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBar
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.UserProfileConfig
import com.galrifen.jbl.core.ui.R as CoreUiR
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.core.ui.feature.LoadingDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileReplaceSelectionConfirmDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileReplaceSelectionDialog
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileSelectionItem
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileType
import com.galrifen.jbl.feature.userprofile.model.EditProfile
import com.galrifen.jbl.feature.userprofile.model.InfoDialogData
import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.view.ProfileListCloudSyncStateItemView
import com.galrifen.jbl.feature.userprofile.view.ProfileListItemView
import com.galrifen.jbl.feature.userprofile.view.ProfileListMyProfileHeaderItemView
import com.galrifen.jbl.feature.userprofile.view.ProfileListProfileHeaderItemView
import com.galrifen.jbl.feature.userprofile.view.ProfileListRecentlyUsedItemView
import com.galrifen.jbl.feature.userprofile.view.ProfilePresetItemView
import com.galrifen.jbl.feature.userprofile.view.SwitchProfileDialog
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel
import kotlinx.collections.immutable.toPersistentSet
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

// Tag is applied on every access so each log call carries it.
private val logger: Timber.Tree
    get() = Timber.tag("ProfileListScreen")

/**
 * Entry composable that connects the view model to the stateless content. The view model is
 * resolved through Koin unless a caller passes one, and navigation, login and merge handling are
 * left to the caller's lambdas.
 */
@Composable
fun ProfileListScreen(
    profileListViewModel: ProfileListViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // emitted in the background shows up when the screen returns.
    val uiState by profileListViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state value, so this logging effect restarts on every new state: first the
    // profile count when the state is Success, then the whole state.
    LaunchedEffect(uiState) {
        if (uiState is ProfileListViewModel.UiState.Success) {
            // An explicit cast is needed because uiState is a delegated property, and Kotlin
            // cannot smart-cast delegated properties after an is check.
            val state = uiState as ProfileListViewModel.UiState.Success
            logger.d("state=${state.profiles.size}")
        }
        logger.d("state=$uiState")
    }

    // Every action is passed on as a method reference, so ProfileListContent depends only on the
    // state and lambdas, never on the view model itself.
    ProfileListContent(
        state = uiState,
        onBackClick = onBackClick,
        onMessageConsumed = profileListViewModel::onMessageConsumed,
        onLoginClick = onLoginClick,
        onEnableCloudSyncClick = profileListViewModel::enableCloudSync,
        onItemClick = profileListViewModel::selectProfile,
        onDeleteClick = profileListViewModel::deleteProfile,
        onCopyClick = profileListViewModel::copyProfile,
        onSaveClick = profileListViewModel::saveProfile,
        onResetClick = profileListViewModel::onResetClick,
        onSaveSyncClick = profileListViewModel::onSaveSyncClick,
        onSwitchProfileSave = profileListViewModel::onSwitchProfileSave,
        onShowSwitchingTipsChecked = profileListViewModel::setShowSwitchingTips,
        onSwitchingTipsStateSet = profileListViewModel::setSwitchingTipsState,
        onDiscardChanges = profileListViewModel::onDiscardChanges,
        onMergeRequired = onMergeRequired,
        onLocalProfileSelected = profileListViewModel::onLocalProfileSelected,
        onRemoteProfileSelected = profileListViewModel::onRemoteProfileSelected,
        onUserCancelMerge = profileListViewModel::onUserCancelMerge,
        onRetryClick = profileListViewModel::onRetryClick,
    )
}

/**
 * Hosts the scaffold, the snackbar queue and the info dialog, and shows profile content only when
 * the state is Success.
 */
@Composable
fun ProfileListContent(
    state: ProfileListViewModel.UiState,
    onBackClick: () -> Unit,
    onMessageConsumed: (msgId: Long) -> Unit,
    onLoginClick: () -> Unit,
    onEnableCloudSyncClick: () -> Unit,
    onItemClick: (profile: UserProfileItem) -> Unit,
    onDeleteClick: (profile: UserProfileItem) -> Unit,
    onCopyClick: (profile: UserProfileItem) -> Unit,
    onSaveClick: (profile: UserProfileItem) -> Unit,
    onResetClick: (profile: UserProfileItem) -> Unit,
    onSaveSyncClick: () -> Unit,
    onSwitchProfileSave: (profile: UserProfileItem) -> Unit,
    onShowSwitchingTipsChecked: (Boolean) -> Unit,
    onSwitchingTipsStateSet: (UserProfileConfig.SwitchingTipsState) -> Unit,
    onDiscardChanges: (profile: UserProfileItem?) -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
    onLocalProfileSelected: () -> Unit,
    onRemoteProfileSelected: (UserProfile) -> Unit,
    onUserCancelMerge: () -> Unit,
    onRetryClick: () -> Unit,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Holds a string resource id to show as a snackbar, with 0 meaning nothing is pending.
    var messageResId by remember { mutableIntStateOf(0) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine.
    val snackbarMessage = if (messageResId != 0) {
        stringResource(messageResId)
    } else {
        null
    }
    // Shows the snackbar, then resets the id to 0. The reset matters: asking for the same id again
    // then changes the key from 0 back to that id and reruns the effect. A request that arrives
    // before the reset, while the same id is still stored, changes nothing and shows nothing. A
    // different id arriving while a snackbar is up restarts the effect with the new text.
    LaunchedEffect(messageResId) {
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            messageResId = 0
        }
    }

    // A non-null value opens the CardInfoDialog drawn below the scaffold, and dismissing it sets
    // the value back to null.
    var infoDialogData: InfoDialogData? by remember { mutableStateOf(null) }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumTopAppBar(
                title = {
                    Row(
                        modifier = Modifier.clickable {
                            // Tapping anywhere on the title row, text or icon, opens the general
                            // explanation of user profiles.
                            infoDialogData = InfoDialogData(
                                CoreUiR.string.user_profile,
                                CoreUiR.string.user_profiles_are_personalized,
                            )
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Kept to a single unwrapped line that ends in an ellipsis, so a long
                        // translation cannot push the info icon out of the bar.
                        Text(
                            text = stringResource(CoreUiR.string.user_profile),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                        Spacer(Modifier.width(8.dp))
                        // Decorative hint that the title can be tapped. It has no content
                        // description and uses the theme's disabled foreground tint.
                        Icon(
                            modifier = Modifier.size(20.dp),
                            imageVector = QuantumIcons.Info,
                            contentDescription = null,
                            tint = QuantumTheme.colorScheme.fgDisable
                        )
                    }
                },
                navigationIcon = {
                    QuantumIconButton(onClick = onBackClick) {
                        // Back arrow that only calls onBackClick and has no content description.
                        Icon(
                            imageVector = QuantumIcons.ArrowLeft,
                            contentDescription = null,
                        )
                    }
                }
            )
        },
        snackbarHost = { QuantumSnackbarHost(snackbarHostState) },
    ) {
        // The Loading state draws an empty body under the top bar, and only Success draws profile
        // content.
        when (state) {
            ProfileListViewModel.UiState.Loading -> {}
            is ProfileListViewModel.UiState.Success -> {
                // Snackbar and info dialog requests from the content are routed into state owned
                // by this composable, so both appear above the scaffold body.
                UserProfileSuccessContent(
                    success = state,
                    onMessageConsumed = onMessageConsumed,
                    onLoginClick = onLoginClick,
                    onEnableCloudSyncClick = onEnableCloudSyncClick,
                    onItemClick = onItemClick,
                    onDeleteClick = onDeleteClick,
                    onCopyClick = onCopyClick,
                    onSaveClick = onSaveClick,
                    onResetClick = onResetClick,
                    onSaveSyncClick = onSaveSyncClick,
                    onSwitchProfileSave = onSwitchProfileSave,
                    onShowSnackbar = { messageResId = it },
                    onShowInfoDialog = { infoDialogData = it },
                    onShowSwitchingTipsChecked = onShowSwitchingTipsChecked,
                    onSwitchingTipsStateSet = onSwitchingTipsStateSet,
                    onDiscardChanges = onDiscardChanges,
                    onMergeRequired = onMergeRequired,
                    onLocalProfileSelected = onLocalProfileSelected,
                    onRemoteProfileSelected = onRemoteProfileSelected,
                    onUserCancelMerge = onUserCancelMerge,
                    onRetryClick = onRetryClick,
                )
            }
        }
    }

    // Composed after the scaffold, so the info dialog is layered on top of it.
    infoDialogData?.let {
        CardInfoDialog(
            title = stringResource(it.title),
            message = stringResource(it.content),
            onDismissRequest = { infoDialogData = null },
        )
    }

}

/**
 * Owns the menu, edit, switch and replace dialog state for a loaded list and maps each tap onto
 * the given callbacks, following the rules kept here: profile limit, unsaved-change handling and
 * the two-step replace flow.
 */
@Composable
private fun UserProfileSuccessContent(
    success: ProfileListViewModel.UiState.Success,
    onMessageConsumed: (msgId: Long) -> Unit,
    onLoginClick: () -> Unit,
    onEnableCloudSyncClick: () -> Unit,
    onItemClick: (profile: UserProfileItem) -> Unit,
    onDeleteClick: (profile: UserProfileItem) -> Unit,
    onCopyClick: (profile: UserProfileItem) -> Unit,
    onSaveClick: (profile: UserProfileItem) -> Unit,
    onResetClick: (profile: UserProfileItem) -> Unit,
    onSaveSyncClick: () -> Unit,
    onSwitchProfileSave: (profile: UserProfileItem) -> Unit,
    onShowSnackbar: (messageResId: Int) -> Unit,
    onShowInfoDialog: (InfoDialogData) -> Unit,
    onShowSwitchingTipsChecked: (Boolean) -> Unit,
    onSwitchingTipsStateSet: (UserProfileConfig.SwitchingTipsState) -> Unit,
    onDiscardChanges: (profile: UserProfileItem?) -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
    onLocalProfileSelected: () -> Unit,
    onRemoteProfileSelected: (UserProfile) -> Unit,
    onUserCancelMerge: () -> Unit,
    onRetryClick: () -> Unit
) {
    // Set from a ReplaceProfileMessage. While it is non-null the first replace dialog, the
    // local-or-remote choice, is shown.
    var replaceProfile: ProfileListViewModel.ReplaceProfile? by remember { mutableStateOf(null) }
    // The lifecycle state is read as Compose state so the message effect below reruns when the
    // screen reaches RESUMED.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val lifecycleState by lifecycle.currentStateAsState()
    // Each run handles only the head of userMessages. It runs again whenever the lifecycle state
    // or the message list changes. Messages that arrive while the screen is paused or stopped wait
    // in the list until it resumes.
    LaunchedEffect(lifecycleState, success.userMessages) {
        val message = success.userMessages.firstOrNull()
        // RESUMED is the highest lifecycle state, so this comparison means the screen must be
        // exactly resumed, not just started.
        if (lifecycleState >= Lifecycle.State.RESUMED && message != null) {
            // The message is marked consumed before it is acted on, so the view model learns of it
            // even if acting on it moves the user to another screen.
            onMessageConsumed(message.id)
            when (message) {
                is ProfileListViewModel.UserMessage.SyncFailedMessage -> {
                    // Both sync failure messages show the same snackbar text.
                    onShowSnackbar(CoreUiR.string.sync_failed_please_check)
                }

                is ProfileListViewModel.UserMessage.TurnOnCloudSyncFailedMessage -> {
                    onShowSnackbar(CoreUiR.string.sync_failed_please_check)
                }

                is ProfileListViewModel.UserMessage.MergeRequired -> {
                    // Merging is handed to the caller with the operation data carried by the
                    // message.
                    onMergeRequired(message.userOperationData)
                }

                is ProfileListViewModel.UserMessage.ReplaceProfileMessage -> {
                    // Opens the replace selection dialog for this request.
                    replaceProfile = message.replaceProfile
                }

                is ProfileListViewModel.UserMessage.CancelReplaceMessage -> {
                    // A cancelled replace gets only a snackbar and opens no dialog.
                    onShowSnackbar(CoreUiR.string.this_action_will_turn)
                }
            }
        }
    }

    // A null value means the edit dialog is closed. EditProfile.New opens it to create a profile,
    // and EditProfile.Existing(id) opens it to rename that profile.
    var editProfile by remember { mutableStateOf<EditProfile?>(null) }

    val profiles = success.profiles
    // Recomputed only when the profiles list changes. Profiles whose type is neither Custom nor
    // Preset fall into neither list and are not drawn in those sections.
    val customProfiles = remember(profiles) {
        profiles.filter {
            it.profileType == ProfileType.Custom
        }
    }

    val presetProfiles = remember(profiles) {
        profiles.filter {
            it.profileType == ProfileType.Preset
        }
    }

    // Shared by the LazyColumn and the scroll check below.
    val listState = rememberLazyListState()
    // The profile whose options menu is open, or null if none is. Hoisting it here means at most
    // one menu is open at a time, and almost every tap elsewhere clears it.
    var currentProfileMoreOptions by remember {
        mutableStateOf<UserProfileItem?>(null)
    }
    // True while the unsaved-changes dialog is shown, and pendingSwitchProfile holds the profile
    // the user asked to switch to.
    var showSwitchProfileDialog by remember {
        mutableStateOf(false)
    }
    var pendingSwitchProfile by remember {
        mutableStateOf<UserProfileItem?>(null)
    }
    // Reading isScrollInProgress here subscribes this composable to scroll starts and stops, which
    // keys the effect below.
    val isScrolling = listState.isScrollInProgress
    // Closes any open options menu as soon as a scroll begins, so a menu never stays anchored to a
    // row that is moving.
    LaunchedEffect(isScrolling) {
        if (listState.isScrollInProgress) {
            currentProfileMoreOptions = null
        }
    }

    // Custom and preset profiles share a limit of 20.
    val maxProfilesReached =
        customProfiles.size >= 20 - presetProfiles.size

    // Stacks the optional sync status, the list, which takes all remaining height through
    // weight(1f), the reminder toggle row and a bottom inset spacer.
    Column(modifier = Modifier.fillMaxSize()) {
        // The sync status bar is shown only when the state carries a cloud sync state. Its disable
        // actions only show a reminder snackbar and do not close an open menu.
        success.cloudSyncState?.let { cloudSyncState ->
            ProfileListCloudSyncStateItemView(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping the status bar outside its buttons only closes an open options
                        // menu.
                        currentProfileMoreOptions = null
                    },
                cloudSyncState = cloudSyncState,
                onLoginClick = {
                    currentProfileMoreOptions = null
                    onLoginClick()
                },
                onEnableCloudSyncClick = {
                    currentProfileMoreOptions = null
                    onEnableCloudSyncClick()
                },
                onDisableCloudSyncClick = {
                    onShowSnackbar(CoreUiR.string.please_save_unsaved_changes)
                },
                onRetryClick = {
                    currentProfileMoreOptions = null
                    onRetryClick()
                },
                onDisableRetryClick = {
                    onShowSnackbar(CoreUiR.string.please_save_unsaved_changes_2)
                },
            )
        }
        // Tapping the list itself also closes an open options menu.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    currentProfileMoreOptions = null
                },
            state = listState,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The recently used block and its divider below are both shown only when there are
            // recently used profiles.
            if (success.recentlyUsedProfiles.isNotEmpty()) {
                item {
                    ProfileListRecentlyUsedItemView(
                        profiles = success.recentlyUsedProfiles,
                        onTitleClick = {
                            onShowInfoDialog(
                                InfoDialogData(
                                    CoreUiR.string.recently_used,
                                    CoreUiR.string.it_refers_to_the,
                                )
                            )
                        },
                        onItemClick = { profile ->
                            logger.d(
                                "ProfileListRecentlyUsedItemView.onItemClick: profile=%s,currentProfile=%s",
                                profile.id,
                                success.currentProfile.id,
                            )
                            if (profile.id == success.currentProfile.id) {
                                // Tapping the profile that is already current does nothing, and
                                // because this returns first, an open options menu also stays
                                // open.
                                return@ProfileListRecentlyUsedItemView
                            }
                            if (success.allowSave) {
                                // 正在编辑才弹出确认框
                                if (success.showSwitchingTips) {
                                    // With the reminder switch on, unsaved changes always open the
                                    // dialog and remember the target for its buttons.
                                    showSwitchProfileDialog = true
                                    pendingSwitchProfile = profile
                                } else {
                                    // With the reminder switch off, the choice stored from the
                                    // dialog decides. For example, after the user pressed the
                                    // dialog's confirm button, which stores AutoSave, later
                                    // switches save and switch without asking. After its dismiss
                                    // button, which stores AutoDiscard, they discard and switch.
                                    when (success.switchingTipsState) {
                                        UserProfileConfig.SwitchingTipsState.Show -> {
                                            showSwitchProfileDialog = true
                                            pendingSwitchProfile = profile
                                        }

                                        UserProfileConfig.SwitchingTipsState.AutoSave -> {
                                            onSwitchProfileSave(profile)
                                        }

                                        UserProfileConfig.SwitchingTipsState.AutoDiscard -> {
                                            onDiscardChanges(profile)
                                        }
                                    }
                                }
                            } else {
                                // Without unsaved changes the profile is selected right away.
                                onItemClick(profile)
                            }
                            currentProfileMoreOptions = null
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            if (success.recentlyUsedProfiles.isNotEmpty()) {
                item {
                    SectionDivider()
                }
            }
            // The My profile header is always shown and is given the limit flag.
            item {
                ProfileListMyProfileHeaderItemView(
                    stringResource(CoreUiR.string.my_profile),
                    maxProfilesReached,
                    onTitleClick = {
                        onShowInfoDialog(
                            InfoDialogData(
                                CoreUiR.string.my_profile,
                                CoreUiR.string.it_refers_to_profiles,
                            )
                        )
                    },
                    onAddClick = {
                        logger.d("HeaderItem onAddClick")
                        if (maxProfilesReached) {
                            // Custom and preset profiles count toward the same total of 20. With 5
                            // presets, 15 custom profiles is the limit, so this branch runs once
                            // there are 15.
                            onShowSnackbar(CoreUiR.string.maximum_profile_limit_reached)
                        } else {
                            // When an options menu is open, the first tap on add only closes it,
                            // and a second tap opens the new-profile dialog.
                            if (currentProfileMoreOptions != null) {
                                currentProfileMoreOptions = null
                            } else {
                                editProfile = EditProfile.New
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Keying by id keeps each row's composition tied to its profile when the list changes.
            // The index is looked up so the divider can be left off the last row.
            items(customProfiles, key = { it.id }) { profile ->
                val index = customProfiles.indexOf(profile)
                // The menu state and its setter are passed to every row, so opening a menu on one
                // row closes any other.
                ProfileListItemView(
                    profile = profile,
                    index = index,
                    allowSave = success.allowSave,
                    currentProfile = success.currentProfile,
                    currentProfileMoreOptions = currentProfileMoreOptions,
                    onCurrentProfileMoreOptionsChange = {
                        currentProfileMoreOptions = it
                    },
                    onClick = {
                        if (it.id == success.currentProfile.id) return@ProfileListItemView
                        if (success.allowSave) {
                            // Same switch rules as for recently used profiles, but through this
                            // row's own callback.
                            if (success.showSwitchingTips) {
                                showSwitchProfileDialog = true
                                pendingSwitchProfile = it
                            } else {
                                when (success.switchingTipsState) {
                                    UserProfileConfig.SwitchingTipsState.Show -> {
                                        showSwitchProfileDialog = true
                                        pendingSwitchProfile = it
                                    }

                                    UserProfileConfig.SwitchingTipsState.AutoSave -> {
                                        onSwitchProfileSave(it)
                                    }

                                    UserProfileConfig.SwitchingTipsState.AutoDiscard -> {
                                        onDiscardChanges(it)
                                    }
                                }
                            }
                        } else {
                            // Without unsaved changes a tap selects this profile directly.
                            onItemClick(it)
                        }
                        currentProfileMoreOptions = null
                    },
                    onRenameClick = {
                        currentProfileMoreOptions = null
                        editProfile = EditProfile.Existing(it.id)
                    },
                    onDeleteClick = {
                        currentProfileMoreOptions = null
                        onDeleteClick(it)
                    },
                    onCopyClick = {
                        currentProfileMoreOptions = null
                        if (maxProfilesReached) {
                            // Copying would add a profile, so it is refused at the shared limit
                            // just as adding is.
                            onShowSnackbar(CoreUiR.string.maximum_profile_limit_reached)
                        } else {
                            onCopyClick(it)
                        }
                    },
                    onSaveClick = {
                        currentProfileMoreOptions = null
                        onSaveSyncClick()
                    },
                    onShowSnackbar = onShowSnackbar,
                )
                // Dividers go only between custom rows. With three rows, dividers follow indexes 0
                // and 1 but not 2.
                if (index != customProfiles.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(start = 16.dp)
                    )
                }
            }
            // The game header is shown only when there is at least one preset profile.
            if (presetProfiles.isNotEmpty()) {
                item {
                    ProfileListProfileHeaderItemView(
                        title = stringResource(CoreUiR.string.game),
                        onTitleClick = {
                            onShowInfoDialog(
                                InfoDialogData(
                                    CoreUiR.string.game,
                                    CoreUiR.string.this_refers_to_pre
                                )
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            // Preset rows offer copy, reset and save but no rename or delete, and have no dividers
            // between them. Their save action, like that of custom rows, calls onSaveSyncClick and
            // passes no profile.
            items(presetProfiles, key = { it.id }) { profile ->
                ProfilePresetItemView(
                    profile = profile,
                    allowSave = success.allowSave,
                    currentProfile = success.currentProfile,
                    currentProfileMoreOptions = currentProfileMoreOptions,
                    onCurrentProfileMoreOptionsChange = {
                        currentProfileMoreOptions = it
                    },
                    onClick = {
                        if (it.id == success.currentProfile.id) return@ProfilePresetItemView
                        if (success.allowSave) {
                            // Same unsaved-change rules as for custom rows.
                            if (success.showSwitchingTips) {
                                showSwitchProfileDialog = true
                                pendingSwitchProfile = it
                            } else {
                                when (success.switchingTipsState) {
                                    UserProfileConfig.SwitchingTipsState.Show -> {
                                        showSwitchProfileDialog = true
                                        pendingSwitchProfile = it
                                    }

                                    UserProfileConfig.SwitchingTipsState.AutoSave -> {
                                        onSwitchProfileSave(it)
                                    }

                                    UserProfileConfig.SwitchingTipsState.AutoDiscard -> {
                                        onDiscardChanges(it)
                                    }
                                }
                            }
                        } else {
                            // Without unsaved changes a tap selects this preset directly.
                            onItemClick(it)
                        }
                        currentProfileMoreOptions = null
                    },
                    onCopyClick = {
                        currentProfileMoreOptions = null
                        if (maxProfilesReached) {
                            // Copying a preset is refused at the shared profile limit.
                            onShowSnackbar(CoreUiR.string.maximum_profile_limit_reached)
                        } else {
                            onCopyClick(it)
                        }
                    },
                    onResetClick = {
                        currentProfileMoreOptions = null
                        onResetClick(it)
                    },
                    onSaveClick = {
                        currentProfileMoreOptions = null
                        onSaveSyncClick()
                    },
                    onShowSnackbar = onShowSnackbar,
                )
            }
        }

        // A tap anywhere on the row flips the current reminder setting, and the switch passes its
        // new value instead. Both paths close an open options menu first.
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .clickable {
                    currentProfileMoreOptions = null
                    onShowSwitchingTipsChecked(!success.showSwitchingTips)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(CoreUiR.string.remind_me_to_save),
                style = QuantumTheme.typography.body2
            )
            // Padding of 8dp on every side of an empty Spacer makes a 16dp square, which gives a
            // 16dp gap between the text and the switch.
            Spacer(modifier = Modifier.padding(8.dp))
            QuantumSwitch(
                checked = success.showSwitchingTips,
                onCheckedChange = {
                    currentProfileMoreOptions = null
                    onShowSwitchingTipsChecked(it)
                }
            )
        }
        // Reserves the height of the system bars so the reminder row stays above the navigation
        // bar.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }

    // While editProfile is set, the edit dialog is shown with the target profile and the names it
    // must not duplicate.
    editProfile?.let { profile ->
        SideEffect {
            // SideEffect runs after every successful composition while the dialog is open, so this
            // logs on each recomposition, not just once.
            logger.d("currentEditingProfile=$profile")
        }
        val profileId = profile.profileId
        // A null profileId means no existing profile is being edited. An id that no longer matches
        // any profile also gives null, so the dialog is then treated like a new one.
        val currentProfile = if (profileId == null) {
            null
        } else {
            success.profiles.find { it.id == profileId }
        }
        // Collects every profile's name and originalName into a set. Nulls are dropped and
        // duplicates collapse. For the profile being edited only its originalName is left out, and
        // its name stays in.
        val profileNames = success.profiles.flatMap {
            listOfNotNull(
                it.name,
                if (it.id == currentProfile?.id) {
                    // 编辑时需要忽略自身的重名检测
                    null
                } else {
                    it.originalName
                },
            )
        }.toPersistentSet()

        // Dismissing clears editProfile. Saving is passed straight to onSaveClick.
        EditProfileDialog(
            onDismissRequest = { editProfile = null },
            editingProfile = currentProfile,
            profileList = profileNames,
            onSaveClick = onSaveClick,
        )
    }

    // Shown for unsaved changes. Its checkbox shows as checked when reminders are off, and
    // toggling it writes the inverted value back, so ticking it turns reminders off.
    if (showSwitchProfileDialog) {
        SwitchProfileDialog(
            onDismissRequest = {
                showSwitchProfileDialog = false
                pendingSwitchProfile = null
            },
            title = stringResource(CoreUiR.string.save_profile),
            content = stringResource(
                CoreUiR.string.you_have_unsaved_changes,
                success.currentProfile.name
            ),
            checked = !success.showSwitchingTips,
            onCheckedChange = {
                onShowSwitchingTipsChecked(!it)
            },
            confirmButton = {
                onSwitchingTipsStateSet(UserProfileConfig.SwitchingTipsState.AutoSave)
                if (pendingSwitchProfile == null) {
                    // With no target profile, confirming only saves the current profile.
                    onSaveSyncClick()
                } else {
                    // Confirm and dismiss leave pendingSwitchProfile set, but every path that
                    // opens this dialog first overwrites it with the new target. Only the dialog's
                    // own dismiss request clears it.
                    onSwitchProfileSave(pendingSwitchProfile!!)
                }
                showSwitchProfileDialog = false
            },
            dismissButton = {
                onSwitchingTipsStateSet(UserProfileConfig.SwitchingTipsState.AutoDiscard)
                onDiscardChanges(pendingSwitchProfile)
                showSwitchProfileDialog = false
            },
        )
    }
    // Pairs the replace request with the side chosen in the first dialog, and drives the
    // confirmation dialog.
    var replaceSelection: Pair<ProfileListViewModel.ReplaceProfile, UserProfileSelectionItem>? by remember {
        mutableStateOf(null)
    }
    // Step one: pick the local or remote copy. Closing it ends the flow through onUserCancelMerge,
    // while confirming moves the request and choice into replaceSelection.
    replaceProfile?.let {
        UserProfileReplaceSelectionDialog(
            onDismissRequest = {
                replaceProfile = null
                onUserCancelMerge()
            },
            it.localProfile.toUserProfileSelectionItem(),
            it.remoteProfile.toUserProfileSelectionItem(),
            onConfirmClick = { selection ->
                replaceProfile = null
                replaceSelection = it to selection
            },
        )
    }

    // Step two: confirm the chosen side. Closing it also cancels the merge, and discarding
    // restores replaceProfile, which reopens step one with the same request.
    replaceSelection?.let { (pendingReplaceProfile, selection) ->
        UserProfileReplaceSelectionConfirmDialog(
            onDismissRequest = {
                replaceSelection = null
                onUserCancelMerge()
            },
            userProfileType = selection.type,
            onConfirmClick = {
                replaceSelection = null
                when (selection.type) {
                    // Keeping the local copy needs no data from the request.
                    UserProfileType.Local -> {
                        onLocalProfileSelected()
                    }

                    UserProfileType.Remote -> {
                        // If the request carries operation data, choosing remote goes through the
                        // caller's merge path. Otherwise the remote profile is applied directly.
                        val userOperationData = pendingReplaceProfile.userOperationData
                        if (userOperationData == null) {
                            onRemoteProfileSelected(pendingReplaceProfile.remoteUserProfile)
                        } else {
                            onMergeRequired(userOperationData)
                        }
                    }
                }
            },
            onDiscardClick = {
                replaceProfile = pendingReplaceProfile
                replaceSelection = null
            },
        )
    }

    // While a merge is running, a loading dialog is shown above everything else.
    if (success.merging) {
        LoadingDialog()
    }
}

/**
 * Converts a data-layer replace entry into the UI selection item by mapping its type between two
 * enums with the same simple name, written out in full here to tell them apart. Because the when
 * is used as an expression, it must cover every data-layer type, so a new type will not compile
 * until it is mapped.
 */
private fun UserProfileReplace.toUserProfileSelectionItem(): UserProfileSelectionItem {
    return UserProfileSelectionItem(
        type =
        when (type) {
            com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileType.Local -> {
                UserProfileType.Local
            }

            com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileType.Remote -> {
                UserProfileType.Remote
            }
        },
        lastModified = lastModify
    )
}
