/*
 * Turns repository, account and debug-config flows into a single UiState for the profile list
 * screen, and carries out the screen's actions. Data passes through two combine stages:
 * cloudSyncState folds the account and sync flows into a nullable CloudSyncState, and uiState
 * merges that with the profile snapshot and three private MutableStateFlows: the busy flag, a
 * pending ReplaceProfile and a queue of one-shot UserMessages. Action methods launch coroutines in
 * viewModelScope, call UserProfileRepository, and turn override or sync outcomes into queued
 * messages that the UI removes by id through onMessageConsumed. Work that shows the busy flag must
 * call startLoading before it and stopLoading after it.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.model.RetryResult
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileOverrideEvent
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.model.data.UserProfileConfig
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.navigation.ProfileList
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Qualifier
import timber.log.Timber

/**
 * With showDeviceInfo on, a preset copy's name carries a trailing backtick.
 */
fun SimpleProfileItem.toUserProfileItem(showDeviceInfo: Boolean = false): UserProfileItem {
    // profileType depends only on isPreset, so a preset copy with isPreset false becomes Custom.
    // Every other field is copied unchanged.
    return UserProfileItem(
        id = id, isPresetCopy = isPresetCopy, isPreset = isPreset,
        profileType = if (isPreset) ProfileType.Preset else ProfileType.Custom,
        sourceId = sourceId, color = color, name = if (showDeviceInfo && isPresetCopy) "$name`" else name,
        originalName = originalName, createTime = createTime,
    )
}

/**
 * Built by Koin. The IO dispatcher arrives through the IODispatcher qualifier, and every combine
 * below moves its upstream work onto it with flowOn, while the resulting state is held in
 * viewModelScope.
 */
@KoinViewModel
class ProfileListViewModel(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    internal val userProfileRepository: UserProfileRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * This is a getter rather than a stored value because Timber.tag applies only to the next log
     * call, so each logging statement must set the tag again.
     */
    private val logger: Timber.Tree get() = Timber.tag("ProfileListViewModel")

    /**
     * Navigation route arguments decoded from the saved state; in this class they are only logged
     * at init.
     */
    private val profileList: ProfileList = handle.toRoute()

    /**
     * Both sides of an override conflict, copied field by field from a
     * UserProfileOverrideEvent.UserOperation; remoteUserProfile has the type that
     * onRemoteProfileSelected takes.
     */
    data class ReplaceProfile(
        val localProfile: UserProfileReplace,
        val remoteProfile: UserProfileReplace,
        val remoteUserProfile: UserProfile,
        val userOperationData: UserOperationData?,
    )

    /**
     * One-shot events queued in _userMessages for the UI. Each id is the upper 64 bits of a random
     * UUID, so two messages of the same type still differ and onMessageConsumed removes only the
     * one that was handled.
     */
    @OptIn(ExperimentalUuidApi::class)
    sealed interface UserMessage {
        val id: Long

        // Queued when an override attempt returns Reject, from enableCloudSync or onRetryClick.
        data class TurnOnCloudSyncFailedMessage(
            override val id: Long = Uuid.random().toLongs { mostSignificantBits, _ -> mostSignificantBits },
        ) : UserMessage

        // Queued when a local or remote override returns false or throws.
        data class SyncFailedMessage(
            override val id: Long = Uuid.random().toLongs { mostSignificantBits, _ -> mostSignificantBits },
        ) : UserMessage

        // Queued when an override attempt returns UserOperation, wrapping both sides of the
        // conflict.
        data class ReplaceProfileMessage(
            override val id: Long = Uuid.random().toLongs { mostSignificantBits, _ -> mostSignificantBits },
            val replaceProfile: ReplaceProfile,
        ) : UserMessage

        // Queued by onUserCancelMerge before cloud sync is switched off.
        data class CancelReplaceMessage(
            override val id: Long = Uuid.random().toLongs { mostSignificantBits, _ -> mostSignificantBits },
        ) : UserMessage

        // Queued whenever a manual sync or a retried sync returns NeedUserOperation, carrying that
        // result's userOperationData.
        data class MergeRequired(
            override val id: Long = Uuid.random().toLongs { mostSignificantBits, _ -> mostSignificantBits },
            val userOperationData: UserOperationData,
        ) : UserMessage
    }

    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            /**
             * Waiting for merge result.
             */
            val merging: Boolean,
            val cloudSyncState: CloudSyncState?,
            val currentProfile: SimpleProfileItem,
            val profiles: ImmutableList<UserProfileItem>,
            val recentlyUsedProfiles: ImmutableList<UserProfileItem>,
            val allowSave: Boolean,
            val showSwitchingTips: Boolean,
            val switchingTipsState: UserProfileConfig.SwitchingTipsState,
            val replaceProfile: ReplaceProfile?,
            val userMessages: ImmutableList<UserMessage>,
        ) : UiState {
            /**
             * Renders on one line for logs: trimMargin strips everything up to each leading pipe,
             * then the remaining newlines become spaces.
             */
            override fun toString(): String =
                """Success(
                    |merging=$merging, 
                    |cloudSyncState=$cloudSyncState, 
                    |currentProfile=$currentProfile, 
                    |profiles=$profiles, 
                    |recentlyUsedProfiles=$recentlyUsedProfiles, 
                    |allowSave=$allowSave, 
                    |showSwitchingTips=$showSwitchingTips, 
                    |switchingTipsState=$switchingTipsState 
                    |replaceProfile=$replaceProfile 
                    |userMessages=$userMessages
                    |)""".trimMargin().replace("\n", " ")
        }
    }

    /**
     * Message queue. Every change goes through update, so coroutines that append at the same time
     * do not drop each other's messages.
     */
    private val _userMessages = MutableStateFlow<List<UserMessage>>(emptyList())

    /** Set while a merge or a profile switch is in progress. */
    private val _waitingMergeResult = MutableStateFlow(false)

    /**
     * Feeds Success.replaceProfile directly; null means no replacement is pending.
     */
    private val _replaceProfile = MutableStateFlow<ReplaceProfile?>(null)

    /**
     * Last sync time for the signed-in customer, or 0 when there is no account, no customerId or
     * no entry. For example, the map {c1=5000} with customerId c1 gives 5000, and a signed-out
     * user gives 0.
     */
    private val syncedTime = combine(
        accountRepository.getAccountInfo(),
        userProfileRepository.syncedTime,
    ) { accountInfo, time -> syncedTime(accountInfo, time) ?: 0L }.flowOn(ioDispatcher)

    /**
     * This is false whenever no account is signed in, even though syncedResult alone returns true
     * for a null account. Otherwise it is true unless the customerId is in the repository's set.
     */
    private val syncedResult = combine(
        accountRepository.getAccountInfo(),
        userProfileRepository.syncedResult,
    ) { accountInfo, result -> accountInfo != null && syncedResult(accountInfo, result) }.flowOn(ioDispatcher)

    /**
     * Nine flows exceed the typed combine overloads, so values arrive as an array indexed in
     * argument order; reordering the arguments means renumbering every index. syncState and
     * simpleUserProfile are never read but still trigger a recompute, and nothing is emitted until
     * all nine flows have emitted once.
     */
    private val cloudSyncState = combine(
        _waitingMergeResult,
        accountRepository.getSupport(),
        debugConfigRepository.alwaysShowAccountEntry,
        accountRepository.getAccountInfo(),
        userProfileRepository.cloudSync,
        userProfileRepository.syncState,
        userProfileRepository.simpleUserProfile,
        syncedTime,
        syncedResult,
    ) { values ->
        val waitingMergeResult = values[0] as Boolean
        val support = values[1] as Boolean
        val alwaysShowAccountEntry = values[2] as Boolean
        val accountInfo = values[3]
        val cloudSync = values[4] as Boolean
        // Never null here, because syncedTime already maps a missing time to 0.
        val time = values[7] as Long
        val result = values[8] as Boolean
        // No cloud sync entry when the account feature is unavailable
        if (!support && !alwaysShowAccountEntry) {
            null
        } else {
            // syncing mirrors the busy flag, so the profile switch in selectProfile and
            // onSwitchProfileSave also shows as syncing.
            CloudSyncState(
                loggedIn = accountInfo != null,
                cloudSync = cloudSync,
                syncing = waitingMergeResult,
                syncedTime = time,
                syncedResult = result,
            )
        }
    }.flowOn(ioDispatcher)

    /**
     * Eight flows, again indexed in argument order. Eagerly starts collecting when the ViewModel
     * is created and keeps going until viewModelScope ends. Subscribers see Loading until every
     * source, including all nine behind cloudSyncState, has emitted.
     */
    val uiState: StateFlow<UiState> = combine(
        _waitingMergeResult,
        _replaceProfile,
        cloudSyncState,
        _userMessages,
        userProfileRepository.simpleUserProfile,
        userProfileRepository.showSwitchingTips,
        userProfileRepository.switchingTipsState,
        debugConfigRepository.showDeviceInfo,
    ) { values ->
        val merging = values[0] as Boolean
        val replaceProfile = values[1] as ReplaceProfile?
        val syncState = values[2] as CloudSyncState?
        @Suppress("UNCHECKED_CAST")
        val userMessages = values[3] as List<UserMessage>
        val simpleUserProfile = values[4] as SimpleUserProfile?
        val showSwitchingTips = values[5] as Boolean
        val switchingTipsState = values[6] as UserProfileConfig.SwitchingTipsState
        val showDeviceInfo = values[7] as Boolean
        // Loading while the repository has no profile snapshot, and again whenever it later emits
        // null.
        if (simpleUserProfile == null) {
            UiState.Loading
        } else {
            // Names are mapped with showDeviceInfo, so preset copies may carry a trailing
            // backtick, which then flows back into copyProfile and saveProfile. allowSave is false
            // while merging or when the snapshot reports isSame; for example, merging=false and
            // isSame=false gives true.
            UiState.Success(
                merging = merging,
                cloudSyncState = syncState,
                currentProfile = simpleUserProfile.selectedProfileItem,
                profiles = simpleUserProfile.profileItems
                    .map { it.toUserProfileItem(showDeviceInfo) }.toImmutableList(),
                recentlyUsedProfiles = simpleUserProfile.recentlyProfileItems
                    .map { it.toUserProfileItem(showDeviceInfo) }.toImmutableList(),
                allowSave = !merging && !simpleUserProfile.isSame,
                showSwitchingTips = showSwitchingTips,
                switchingTipsState = switchingTipsState,
                replaceProfile = replaceProfile,
                userMessages = userMessages.toImmutableList(),
            )
        }
    }.flowOn(ioDispatcher).stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    init {
        logger.d("init: profileList=%s", profileList)
    }

    /**
     * Switches cloud sync on, then tries the initial override and reacts to its outcome. Pass runs
     * a manual sync only if isProcessedOverride then reads true, Reject queues
     * TurnOnCloudSyncFailedMessage, UserOperation queues a ReplaceProfileMessage, and DoNothing
     * ends quietly.
     */
    fun enableCloudSync() {
        logger.d("enableCloudSync")
        viewModelScope.launch {
            // Cloud sync is turned on before the override attempt, and this method never turns it
            // back off; onUserCancelMerge does that.
            userProfileRepository.setCloudSync(true)
            val event = userProfileRepository.tryUserProfileOverride()
            logger.d("enableCloudSync: event=%s", event)
            when (event) {
                UserProfileOverrideEvent.Pass -> {
                    // first() reads the current value once rather than waiting for a change.
                    val result = userProfileRepository.isProcessedOverride.first()
                    if (result) {
                        logger.d("enableCloudSync: isProcessedOverride=true, manualSync()")
                        // Only the manual sync is guarded. Its failure is only logged with no
                        // message queued, and SyncUserProfileFail likewise queues nothing.
                        try {
                            val result = userProfileRepository.manualSync()
                            val syncState = userProfileRepository.syncState.firstOrNull()
                            logger.d("enableCloudSync: syncState=%s, result=%s", syncState, result)
                            when (result) {
                                is SyncUserProfileResult.NeedUserOperation ->
                                    _userMessages.update { it + UserMessage.MergeRequired(userOperationData = result.userOperationData) }

                                SyncUserProfileResult.SyncUserProfileFail -> Unit

                                is SyncUserProfileResult.SyncUserProfileSuccess -> Unit
                            }
                        } catch (t: Throwable) {
                            logger.e(t, "onSaveSyncClick: manualSync failed")
                        }
                    }
                }

                UserProfileOverrideEvent.Reject -> {
                    _userMessages.update { it + UserMessage.TurnOnCloudSyncFailedMessage() }
                }

                is UserProfileOverrideEvent.UserOperation -> {
                    _userMessages.update {
                        it + UserMessage.ReplaceProfileMessage(
                            replaceProfile = ReplaceProfile(
                                localProfile = event.localUserProfileReplace,
                                remoteProfile = event.remoteUserProfileReplace,
                                remoteUserProfile = event.remoteUserProfile,
                                userOperationData = event.userOperationData
                            )
                        )
                    }
                }

                is UserProfileOverrideEvent.DoNothing -> Unit
            }
        }
    }

    fun setShowSwitchingTips(show: Boolean) {
        logger.d("setShowSwitchingTips: show=$show")
        // Fire-and-forget write; the new value reaches uiState through the repository flows, and
        // failures are not caught here.
        viewModelScope.launch {
            userProfileRepository.setShowingSwitchingTips(show)
        }
    }

    fun setSwitchingTipsState(switchingTipsState: UserProfileConfig.SwitchingTipsState) {
        logger.d("setSwitchingTipsState: switchingTipsState=$switchingTipsState")
        // Fire-and-forget write, handled like setShowSwitchingTips.
        viewModelScope.launch {
            userProfileRepository.setSwitchingTipsState(switchingTipsState)
        }
    }

    fun selectProfile(profile: UserProfileItem) {
        logger.d("selectProfile: profile=$profile")
        // startLoading runs on the caller's thread before the launch, so the 2 s floor counts from
        // the call. runCatching swallows any failure and stopLoading follows either way. For
        // example, a selection that takes 300 ms keeps the busy flag on for another 1700 ms.
        startLoading()
        viewModelScope.launch {
            runCatching { userProfileRepository.selectedProfileAndSetDevice(profile.id) }
            stopLoading()
        }
    }

    fun deleteProfile(profile: UserProfileItem) {
        logger.d("deleteProfile: profile=%s", profile)
        viewModelScope.launch {
            // Errors are swallowed without a message; on success the changes arrive through
            // simpleUserProfile.
            runCatching { userProfileRepository.deleteProfileAndSetDevice(profile.id) }
        }
    }

    fun copyProfile(profile: UserProfileItem) {
        logger.d("copyProfile: profile=%s", profile)
        viewModelScope.launch {
            runCatching {
                // profile.name is the displayed name, so with showDeviceInfo on, a preset copy
                // passes its backtick suffix as sourceProfileName.
                userProfileRepository.copyProfile(
                    sourceProfileId = profile.id, sourceProfileName = profile.name
                )
            }
        }
    }

    fun saveProfile(profile: UserProfileItem) {
        logger.d("saveProfile: profile=%s", profile)
        viewModelScope.launch {
            runCatching {
                // Upsert: it looks up a custom profile by id and adds one when none exists,
                // otherwise it updates it. Only the id, name and color are passed on from the UI
                // item, and any failure is swallowed.
                userProfileRepository.userProfileManager.getCustomProfile(
                    profile.id
                ).let { findProfile ->
                    logger.d("saveProfile: findProfile=%s", findProfile)
                    if (findProfile == null)
                        userProfileRepository.addProfile(profile.id, profile.name, profile.color)
                    else
                        userProfileRepository.updateProfile(profile.id, profile.name, profile.color)
                }
            }
        }
    }

    fun onResetClick(profile: UserProfileItem) {
        logger.d("onResetClick: profile=%s", profile)
        viewModelScope.launch {
            // Failures are swallowed without a message.
            runCatching { userProfileRepository.resetPresetProfileItem(profile.id) }
        }
    }

    /**
     * Makes [profile] the active profile and syncs it.
     */
    fun onSwitchProfileSave(profile: UserProfileItem) {
        logger.d("onSwitchProfileSave: profile=$profile")
        viewModelScope.launch {
            // If cloud sync is on but the initial override has not been processed, the override
            // flow runs instead, and this call ends without switching to the profile.
            val isProcessed = userProfileRepository.isProcessedOverride.first()
            val cloudSync = userProfileRepository.cloudSync.first()

            if (!isProcessed && cloudSync) {
                // enableCloudSync launches its own coroutine, so this returns before the override
                // finishes.
                enableCloudSync()
                logger.d("onSwitchProfileSave: isProcessedOverride=false, exec enableCloudSync")
                return@launch
            }
            try {
                // The busy flag turns on only past the gate. stopLoading sits after the catch, so
                // it runs after both a success and a thrown failure.
                startLoading()

                // One sync carries both events in order: it records the new active profile id,
                // then pushes that profile's properties to the device.
                val result = userProfileRepository.manualSync(
                    listOf(
                        Event.UpdateActiveProfileGuidEvent(profile.id),
                        Event.RunOperationEvent(operation = Operation.SetPropertyToDevice(profile.id))
                    )
                )
                val syncState = userProfileRepository.syncState.firstOrNull()
                logger.d("tryMerge: syncState=%s, result=%s", syncState, result)
                when (result) {
                    is SyncUserProfileResult.NeedUserOperation ->
                        _userMessages.update { it + UserMessage.MergeRequired(userOperationData = result.userOperationData) }

                    SyncUserProfileResult.SyncUserProfileFail -> Unit

                    is SyncUserProfileResult.SyncUserProfileSuccess -> Unit
                }
            } catch (t: Throwable) {
                logger.e(t, "tryMerge: manualSync failed")
            }
            stopLoading()
        }
    }

    fun onDiscardChanges(profile: UserProfileItem?) {
        logger.d("onDiscardChanges: profile=%s", profile)
        // Drops the temporary edits. It then either reselects the given profile through
        // selectProfile, which runs its own busy flag in a separate coroutine whose failures this
        // runCatching does not see, or it re-pushes the selected profile's properties to the
        // device.
        viewModelScope.launch {
            runCatching {
                userProfileRepository.resetTempUserProfile()
                if (profile != null)
                    selectProfile(profile)
                else {
                    // Reads the repository's current snapshot directly; a null snapshot or
                    // selection means nothing is sent.
                    val activeProfileId = userProfileRepository.userProfile.value?.selectedProfile?.id
                    logger.d(
                        "onDiscardChanges: RunOperationEvent activeProfileId=%s",
                        activeProfileId
                    )
                    if (activeProfileId != null)
                        userProfileRepository.setPropertyToDevice(activeProfileId)
                }
            }
        }
    }

    fun onSaveSyncClick() {
        logger.d("onSaveSyncClick")
        // Uses the same gate as onSwitchProfileSave, then runs a plain manualSync with no events
        // and no busy flag; only NeedUserOperation queues a message.
        viewModelScope.launch {
            val isProcessed = userProfileRepository.isProcessedOverride.first()
            val cloudSync = userProfileRepository.cloudSync.first()

            if (!isProcessed && cloudSync) {
                enableCloudSync()
                logger.d("onSaveSyncClick: isProcessedOverride=false cloudSync=true, exec enableCloudSync")
                return@launch
            }
            try {
                val result = userProfileRepository.manualSync()
                val syncState = userProfileRepository.syncState.firstOrNull()
                logger.d("onSaveSyncClick: syncState=%s, result=%s", syncState, result)
                when (result) {
                    is SyncUserProfileResult.NeedUserOperation ->
                        _userMessages.update { it + UserMessage.MergeRequired(userOperationData = result.userOperationData) }

                    SyncUserProfileResult.SyncUserProfileFail -> Unit

                    is SyncUserProfileResult.SyncUserProfileSuccess -> Unit
                }
            } catch (t: Throwable) {
                logger.e(t, "onSaveSyncClick: manualSync failed")
            }
        }
    }

    fun onLocalProfileSelected() {
        logger.d("onLocalProfileSelected")
        viewModelScope.launch {
            // A false result and a thrown exception each queue exactly one SyncFailedMessage,
            // since onFailure runs only when the block throws.
            runCatching {
                val success = userProfileRepository.localOverrideRemote()
                logger.d("onLocalProfileSelected: localOverrideRemote success=%s", success)
                if (!success) {
                    logger.e("onLocalProfileSelected: failed")
                    _userMessages.update { it + UserMessage.SyncFailedMessage() }
                }
            }.onFailure { e ->
                logger.e(e, "onLocalProfileSelected: failed")
                _userMessages.update { it + UserMessage.SyncFailedMessage() }
            }
        }
    }

    fun onRemoteProfileSelected(profile: UserProfile) {
        logger.d("onRemoteProfileSelected: profile=%s", profile)
        // Mirrors onLocalProfileSelected, using remoteOverrideLocal with the remote UserProfile to
        // apply.
        viewModelScope.launch {
            runCatching {
                val success = userProfileRepository.remoteOverrideLocal(profile)
                logger.d("onRemoteProfileSelected: remoteOverrideLocal success=%s", success)
                if (!success) {
                    logger.e("onRemoteProfileSelected: failed")
                    _userMessages.update { it + UserMessage.SyncFailedMessage() }
                }
            }.onFailure { e ->
                logger.e(e, "onRemoteProfileSelected: failed")
                _userMessages.update { it + UserMessage.SyncFailedMessage() }
            }
        }
    }

    fun onRetryClick() {
        viewModelScope.launch {
            try {
                // An override event is handled as in enableCloudSync, except that Pass triggers no
                // follow-up sync. A sync result queues MergeRequired only on NeedUserOperation,
                // and any exception is only logged.
                when (val retryResult = userProfileRepository.retryMergeOrOverride()) {
                    is RetryResult.RetryUserProfileOverrideEventResult ->
                        when (val event = retryResult.userProfileOverrideEvent) {
                            UserProfileOverrideEvent.Pass -> Unit
                            UserProfileOverrideEvent.Reject -> {
                                _userMessages.update { it + UserMessage.TurnOnCloudSyncFailedMessage() }
                            }

                            is UserProfileOverrideEvent.UserOperation -> {
                                _userMessages.update {
                                    it + UserMessage.ReplaceProfileMessage(
                                        replaceProfile = ReplaceProfile(
                                            localProfile = event.localUserProfileReplace,
                                            remoteProfile = event.remoteUserProfileReplace,
                                            remoteUserProfile = event.remoteUserProfile,
                                            userOperationData = event.userOperationData
                                        )
                                    )
                                }
                            }

                            is UserProfileOverrideEvent.DoNothing -> Unit
                        }

                    is RetryResult.RetrySyncUserProfileResult -> {
                        val syncState = userProfileRepository.syncState.firstOrNull()
                        logger.d(
                            "tryMerge: syncState=%s, result=%s",
                            syncState,
                            retryResult.syncUserProfileResult
                        )
                        when (val syncResult = retryResult.syncUserProfileResult) {
                            is SyncUserProfileResult.NeedUserOperation ->
                                _userMessages.update { it + UserMessage.MergeRequired(userOperationData = syncResult.userOperationData) }

                            SyncUserProfileResult.SyncUserProfileFail -> Unit

                            is SyncUserProfileResult.SyncUserProfileSuccess -> Unit
                        }
                    }
                }
            } catch (t: Throwable) {
                logger.e(t, "onRetryClick:")
            }
        }
    }

    /**
     * Shared by startLoading and stopLoading; a second startLoading before the first stopLoading
     * resets it.
     */
    private var startLoadingTime: Long = 0L
    private fun startLoading() {
        // The timestamp is taken at once, but the flag flips later inside a launched coroutine.
        startLoadingTime = System.currentTimeMillis()
        viewModelScope.launch {
            _waitingMergeResult.value = true
        }
    }

    private fun stopLoading() {
        viewModelScope.launch {
            val delta = System.currentTimeMillis() - startLoadingTime
            // If delta is too small, need to keep waiting
            val defaultMinDurationMillis: Long = 2000
            val minDurationMillis: Long = 100
            val maxDurationMillis: Long = defaultMinDurationMillis
            // Keeps the flag on until 2000 ms after startLoading, but never less than 100 ms or
            // more than 2000 ms from now. For example, delta 300 gives 1700, and delta 2500 gives
            // -500, raised to 100. A clock step that makes delta -100 gives 2100, lowered to 2000.
            val delay = (defaultMinDurationMillis - delta).coerceIn(
                minDurationMillis, maxDurationMillis
            )
            delay(delay)
            _waitingMergeResult.value = false
        }
    }

    fun onUserCancelMerge() {
        logger.d("onUserCancelMerge:")
        viewModelScope.launch {
            // Queues CancelReplaceMessage first, then switches cloud sync off and resets the sync
            // state, undoing what enableCloudSync switched on.
            _userMessages.update {
                it + UserMessage.CancelReplaceMessage()
            }
            userProfileRepository.setCloudSync(false)
            userProfileRepository.resetSyncState()
        }
    }

    /**
     * Removes every message with that id, and an unknown id leaves the queue unchanged. update is
     * atomic, so this can run outside a coroutine.
     */
    fun onMessageConsumed(messageId: Long) = _userMessages.update { messages ->
        messages.filterNot { it.id == messageId }
    }
}
