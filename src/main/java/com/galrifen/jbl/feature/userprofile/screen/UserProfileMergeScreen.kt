/*
 * Shows a screen where the user picks which user profiles to keep in a merge, capped at the
 * ViewModel's maxCount, and then confirms. UserProfileMergeScreen gets the ViewModel from Koin
 * using the shared userOperationData, collects its UiState, and passes ViewModel callbacks down
 * into the stateless UserProfileMergeContent. The Success branch keeps the selection locally and
 * hands the chosen ids to mergeProfiles after a confirmation sheet. Two exits clear
 * userOperationData: a user cancel notifies the ViewModel first, while a finished merge only
 * navigates back.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.feature.LoadingDialog
import com.galrifen.jbl.feature.userprofile.navigation.userOperationData
import com.galrifen.jbl.feature.userprofile.view.UserProfileMergeItemView
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * A getter rather than a stored value, so each log call builds a freshly tagged Timber tree.
 */
private val logger: Timber.Tree
    get() = Timber.tag("UserProfileMergeScreen")

@Composable
fun UserProfileMergeScreen(
    onBackClick: () -> Unit
) {
    // Koin evaluates the parameter block when it first creates the ViewModel, so it receives
    // whatever userOperationData holds at that moment.
    val viewModel = koinViewModel<UserProfileMergeViewModel> {
        parametersOf(userOperationData)
    }
    // 收集UI状态
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so one log line is written each time a state that is not equal to the
    // previous one arrives.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    UserProfileMergeContent(
        state = state,
        onBackClick = onBackClick,
        onUserMessageConsumed = viewModel::onMessageConsumed,
        onConfirmClick = { profileIds ->
            viewModel.mergeProfiles(profileIds)
        },
        onUserCancelMerge = { viewModel.onUserCancelMerge() }
    )
}

@Composable
fun UserProfileMergeContent(
    state: UserProfileMergeViewModel.UiState,
    onBackClick: () -> Unit,
    onUserMessageConsumed: (id: Long) -> Unit,
    onConfirmClick: (List<String>) -> Unit,
    onUserCancelMerge: () -> Unit
) {
    // 记住SnackbarHostState
    val snackbarHostState = remember { QuantumSnackbarHostState() }

    // System back uses the same path as the toolbar arrow: the cancel is reported to the ViewModel
    // before navigating away.
    BackHandler {
        handleUserCancelMerge(onUserCancelMerge, onBackClick)
    }
    // 使用QuantumScaffold作为根布局
    QuantumScaffold(
        topBar = {
            // 导航栏
            QuantumToolbar(
                titleResId = R.string.profile_settings,
                onBackClick = { handleUserCancelMerge(onUserCancelMerge, onBackClick) }
            )
        },
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { QuantumSnackbarHost(hostState = snackbarHostState) }
    ) {
        // 包装传给Success子视图的回调
        val onBackClickWrapper: () -> Unit = {
            handleOnBackClick(onBackClick)
        }
        // Wraps the host's suspending show so the Success content can wait until the snackbar is
        // gone before it consumes the message.
        val showSnackbar: suspend (String) -> Unit = { message ->
            snackbarHostState.showSnackbar(message)
        }
        // State
        when (state) {
            is UserProfileMergeViewModel.UiState.Loading -> {
                // Loading State
                UserProfileMergeLoadingContent()
            }

            is UserProfileMergeViewModel.UiState.Success -> {
                UserProfileMergeSuccessContent(
                    success = state,
                    onBackClick = onBackClickWrapper,
                    onShowSnackbar = showSnackbar,
                    onUserMessageConsumed = onUserMessageConsumed,
                    onConfirmClick = onConfirmClick
                )
            }
        }
    }
}

/**
 * The exit used after a successful merge: it navigates back and clears userOperationData without
 * reporting a cancel.
 */
private fun handleOnBackClick(
    onBackClick: () -> Unit
) {
    onBackClick.invoke()
    userOperationData = null
}

private fun handleUserCancelMerge(
    onUserCancelMerge: () -> Unit,
    onBackClick: () -> Unit
) {
    onUserCancelMerge.invoke()
    onBackClick()
    // Cleared after navigation, so a later visit to this screen gives Koin no leftover operation
    // data.
    userOperationData =
        null
}

@Composable
private fun UserProfileMergeSuccessContent(
    success: UserProfileMergeViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (String) -> Unit,
    onUserMessageConsumed: (id: Long) -> Unit,
    onConfirmClick: (List<String>) -> Unit
) {
    //region Snackbar
    // 出错Snackbar
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lifecycle state is read as Compose state so the effects below restart when the screen comes
    // back to the foreground.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // Keyed on the lifecycle as well as merged, so a merge that finishes while the screen is
    // stopped still closes the screen once it is STARTED again.
    LaunchedEffect(lifecycleState, success.merged) {
        // 如果onBackClick是按钮退出引起的，ViewModel状态发生变化，会触发新的LaunchedEffect，然后关闭页面
        if (lifecycleState.isAtLeast(Lifecycle.State.STARTED) && success.merged) {
            onBackClick()
        }
    }

    val cloudSyncFailedString = stringResource(R.string.sync_failed_please_check)
    LaunchedEffect(lifecycleState, success.userMessages) {
        // Only the head of the queue is handled; once it is consumed the list changes, and the
        // restarted effect takes the next message.
        success.userMessages.firstOrNull()?.let { message ->
            if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
                when (message) {
                    is UserProfileMergeViewModel.UserMessage.MergeFailedMessage -> {
                        // Every MergeFailedMessage shows the same sync-failed text, and the effect
                        // suspends here until the snackbar is dismissed.
                        onShowSnackbar(cloudSyncFailedString)
                    }
                }
                // Consumed only after the snackbar returns: consuming changes userMessages and so
                // restarts this effect, which would cancel a snackbar still showing.
                onUserMessageConsumed(message.id)
            }
        }
    }
    //endregion
    // 可选用户状态
    // 选中的用户
    val selectedProfiles = remember(success.profiles) { success.profiles.map { it.id }.toMutableStateList() }
    // Selection starts with every profile id and is rebuilt when success.profiles changes, but the
    // dialog flag survives such a rebuild.
    var showConfirmDialog by remember { mutableStateOf(false) }

    // 创建一个带头部的布局
    Column(
        modifier = Modifier.fillMaxSize(),

    ) {
        // 计数器
        Text(
            text = buildAnnotatedString {
                // Only the count is tinted. For example, with 5 profiles all preselected and
                // maxCount 3, the counter reads "5/3" and the 5 uses the warning color.
                withStyle(
                    style = QuantumTheme.typography.body2.toSpanStyle().copy(
                        color = if (selectedProfiles.size > success.maxCount) QuantumTheme.colorScheme.warning else QuantumTheme.colorScheme.fg1
                    )
                ) {
                    append(selectedProfiles.size.toString())
                }
                append("/${success.maxCount}")
            },
            color = QuantumTheme.colorScheme.fg1,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = QuantumTheme.typography.body2
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 说明
        Text(
            text = stringResource(R.string.jbl_quantum_app_now, success.maxCount),
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body2,
            modifier = Modifier.padding(horizontal = 24.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))
        // 用户列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
                .background(
                    color = QuantumTheme.colorScheme.bg1,
                    shape = RoundedCornerShape(16.dp)
                ),
        ) {
            // Profile ids are the list keys, so they must be unique within success.profiles or
            // LazyColumn throws.
            itemsIndexed(success.profiles, key = { _, item -> item.id }) { index, profile ->
                val isSelected = selectedProfiles.contains(profile.id)
                // The check control reports the new value directly, while the row click below
                // decides by toggling the id's current membership.
                val onCheckedChange: (Boolean) -> Unit = { checked ->
                    if (checked) {
                        selectedProfiles.add(profile.id)
                    } else {
                        selectedProfiles.remove(profile.id)
                    }
                }
                UserProfileMergeItemView(
                    profile = profile,
                    selected = isSelected,
                    onSelectedChange = onCheckedChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            if (selectedProfiles.contains(profile.id)) {
                                selectedProfiles.remove(profile.id)
                            } else {
                                selectedProfiles.add(profile.id)
                            }
                        }
                )
                // Dividers go only between rows: for 3 profiles, one is drawn after index 0 and
                // one after index 1, and none after the last.
                if (index < success.profiles.size - 1) {
                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(QuantumTheme.colorScheme.bg6)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Confirming needs at least one selected profile and no more than maxCount. With maxCount
        // 3, a count of 0 or 4 disables the button and a count of 1 to 3 enables it.
        val canConfirm = selectedProfiles.size in 1..success.maxCount
        // 确认按钮
        QuantumButton(
            onClick = { showConfirmDialog = true },
            enabled = canConfirm,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.jbl_quantum_space_clear)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        //确保列表内容不被导航栏遮挡
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }

    // The strings are resolved here because the dialog callbacks are not composable and cannot
    // call stringResource.
    if (showConfirmDialog) {
        val confirmSelectionText = stringResource(R.string.confirm_profile_selection)
        val profilesSelectedText = stringResource(R.string.you_ve_selected_profiles)
        val saveText = stringResource(R.string.save)
        val discardText = stringResource(R.string.discard_changes)
        // Save closes the sheet and passes the current selection list to onConfirmClick. Discard
        // and outside dismissal only close it and keep the selection.
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = { showConfirmDialog = false },
            title = confirmSelectionText,
            content = profilesSelectedText,
            confirmButton = saveText to { showConfirmDialog = false; onConfirmClick(selectedProfiles) },
            dismissButton = discardText to { showConfirmDialog = false }
        )
    }

    // 加载弹窗
    if (success.loading) {
        // Shown over the list while success.loading is true, alongside the rest of the Success
        // content.
        LoadingDialog()
    }
}

@Composable
private fun UserProfileMergeLoadingContent() {
    // The Loading state renders only an empty area that fills the scaffold body under the toolbar.
    Spacer(modifier = Modifier.fillMaxSize())
}
