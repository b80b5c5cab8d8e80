/*
 * Builds one screen state from account info, the repository's cloud-sync flag, the profile's dirty
 * flag and three local flows, and runs sign-out plus the steps that reconcile a local and a remote
 * user profile when cloud sync is switched on. `_loading` acts as a gate: the sync and override
 * methods claim it with `compareAndSet(false, true)` and clear it when their coroutine finishes.
 * Outcomes the UI must react to are appended to `_userMessages` and stay there until
 * `onUserMessageConsumed` removes them by id. A typical path is `onCloudSyncChange(true)`, then
 * `tryUserProfileOverride`, then either `manualSync` or a `ReplaceProfileMessage`. The UI answers
 * that message with `onLocalProfileSelected`, `onRemoteProfileSelected` or `onUserCancelMerge`.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileOverrideEvent
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.account.analytics.ActionResult
import com.galrifen.jbl.feature.account.analytics.analyticsAccountLogout
import kotlin.uuid.Uuid
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel class AccountInfoViewModel(
  private val accountRepository: AccountRepository,
  private val analyticsRepository: AnalyticsRepository,
  internal val userProfileRepository: UserProfileRepository,
) : ViewModel() {

  private fun getLogger() = Timber.tag(TAG)

  // region VM state
  private val _signingOut: MutableStateFlow<Boolean> = MutableStateFlow(false)
  /**
   * True while an override or sync step is running; it is claimed with `compareAndSet(false,
   * true)` so a second concurrent request returns early instead of starting a parallel operation.
   */
  internal val _loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
  /**
   * Pending one-shot messages; writers use `update` so appends from different coroutines don't
   * overwrite each other, and only `onUserMessageConsumed` removes entries.
   */
  internal val _userMessages = MutableStateFlow<List<UserMessage>>(listOf())

  /**
   * Six sources force the array overload of `combine`, so values arrive untyped and are cast by
   * position; reordering these arguments breaks the casts below. Nothing is emitted until every
   * source has produced a value, so the state stays `Loading` until then.
   */
  val uiState: StateFlow<UiState> = combine(
    accountRepository.getAccountInfo(),
    _signingOut,
    _loading,
    userProfileRepository.cloudSync,
    userProfileRepository.simpleUserProfile,
    _userMessages,
  ) { values ->
    val accountInfo = values[0] as AccountInfo?
    val signingOut = values[1] as Boolean
    val loading = values[2] as Boolean
    val cloudSync = values[3] as Boolean
    val simpleUserProfile = values[4] as SimpleUserProfile
    // The cast to a generic `List` can't be checked at runtime, hence the suppression.
    @Suppress("UNCHECKED_CAST")
    val userMessages = values[5] as List<UserMessage>
    // `userProfileAllowSave` is true exactly when `simpleUserProfile.isSame` is false.
    UiState.Success(
      accountInfo = accountInfo,
      signingOut = signingOut,
      loading = loading,
      cloudSync = cloudSync,
      userMessages = userMessages.toPersistentList(),
      userProfileAllowSave = !simpleUserProfile.isSame
    )
  }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

  /**
   * The flag check returns early so repeated taps while a sign-out is running don't launch a
   * second logout.
   */
  fun signOut() {
    if (_signingOut.value) return
    _signingOut.value = true
    getLogger().d("signOut")
    viewModelScope.launch {
      // A thrown logout is logged and counted as `false`, so analytics gets `Failed` both for an
      // exception and for a `false` return.
      val success = runCatching {
        accountRepository.logout()
          .also { getLogger().d("signOut: success=%s", it) }
      }
        .onFailure { getLogger().e(it, "signOut: failed") }
        .getOrElse { false }

      // Profile logout runs whether or not account logout succeeded, and its failure doesn't
      // change the reported result.
      runCatching { userProfileRepository.logout() }
        .onFailure { e ->
          getLogger().e(e, "signOut: userProfileRepository.logout failed")
        }

      getLogger().d("signOut: done")
      _signingOut.value = false
      analyticsRepository.analyticsAccountLogout(
        result = if (success) {
          ActionResult.Success
        } else {
          ActionResult.Failed
        }
      )
    }
  }

  /**
   * Only records a `Cancelled` logout event; no state changes.
   */
  fun analyticsLogoutCancel() {
    analyticsRepository.analyticsAccountLogout(result = ActionResult.Cancelled)
  }

  /**
   * Example: flag=true with allowSave=true only queues `PleaseSaveUnsavedChanges` and leaves cloud
   * sync untouched. flag=false stores false and clears `_loading`. flag=true with allowSave=false
   * stores true and goes on to the override check.
   */
  fun onCloudSyncChange(flag: Boolean, allowSave: Boolean) {
    getLogger().d("onCloudSyncChange: flag=$flag allowSave=%s", allowSave)

    viewModelScope.launch {
      when {
        allowSave && flag -> {
          _userMessages.update {
            it + UserMessage.PleaseSaveUnsavedChanges()
          }

          return@launch
        }

        else -> userProfileRepository.setCloudSync(flag)
      }

      // Switching off forces `_loading` to false even if another operation had claimed it.
      if (!flag) {
        _loading.value = false
        return@launch
      }

      // If the gate is held, cloud sync stays stored as on, but no override check runs for this
      // call.
      if (!_loading.compareAndSet(expect = false, update = true)) {
        getLogger().d("onCloudSyncChange: is waiting return")
        return@launch
      }

      val localUserRemoteUserOverrideEvent = userProfileRepository.tryUserProfileOverride()
      getLogger().d("onCloudSyncChange: event=%s", localUserRemoteUserOverrideEvent)
      when (localUserRemoteUserOverrideEvent) {
        UserProfileOverrideEvent.Pass -> {
          // On `Pass`, a manual sync runs only when the first value of `isProcessedOverride` is
          // true.
          val isHandled =
            userProfileRepository.isProcessedOverride.first()

          if (isHandled) {
            getLogger().d("onCloudSyncChange: isProcessedOverride=true, manualSync")
            manualSync()
          }

          _loading.value = false
        }

        UserProfileOverrideEvent.DoNothing -> {
          _loading.value = false
        }

        UserProfileOverrideEvent.Reject -> {
          _userMessages.update {
            it + UserMessage.TurnOnCloudSyncFailedMessage()
          }
          _loading.value = false
        }

        is UserProfileOverrideEvent.UserOperation -> {
          // The UI receives both replacement candidates plus the remote profile, and must answer
          // through one of the selection or cancel methods.
          _userMessages.update {
            it + UserMessage.ReplaceProfileMessage(
              replaceProfile = ReplaceProfile(
                localProfile = localUserRemoteUserOverrideEvent.localUserProfileReplace,
                remoteProfile = localUserRemoteUserOverrideEvent.remoteUserProfileReplace,
                remoteUserProfile = localUserRemoteUserOverrideEvent.remoteUserProfile,
                userOperationData = localUserRemoteUserOverrideEvent.userOperationData
              )
            )
          }
          _loading.value = false
        }
      }
    }
  }

  /**
   * Exceptions from the sync are logged and swallowed; only `NeedUserOperation` reaches the UI, as
   * `MergeRequired`. Success and failure results add nothing.
   */
  internal suspend fun manualSync() {
    getLogger().d("manualSync:")
    runCatching {
      val syncResult = userProfileRepository.manualSync()
      // `syncState` is read here only for the log line.
      getLogger().d("manualSync: syncState=%s, result=%s", userProfileRepository.syncState.firstOrNull(), syncResult)
      when (syncResult) {
        is SyncUserProfileResult.NeedUserOperation ->
          _userMessages.update {
            it + UserMessage.MergeRequired(
              userOperationData = syncResult.userOperationData
            )
          }

        is SyncUserProfileResult.SyncUserProfileSuccess -> {
          // nothing todo
        }

        SyncUserProfileResult.SyncUserProfileFail -> {
          // nothing todo
        }
      }
    }
      .onFailure {
        getLogger().e(it, "manualSync: manualSync failed")
      }
  }

  fun onLocalProfileSelected() {
    // The gate is claimed before `launch`, so a second call made before the coroutine starts is
    // already rejected.
    if (!_loading.compareAndSet(expect = false, update = true)) {
      getLogger().d("onLocalProfileSelected: is waiting return")
      return
    }

    viewModelScope.launch {
      runCatching {
        // The local profile overwrites the remote one; any exception becomes a
        // `SyncFailedMessage`, and the gate is released afterwards either way.
        userProfileRepository.localOverrideRemote()
      }
        .onFailure {
          getLogger().e(it, "onLocalProfileSelected: failed")
          _userMessages.update {
            it + UserMessage.SyncFailedMessage()
          }
        }

      _loading.value = false
    }
  }

  fun onRemoteProfileSelected(profile: UserProfile) {
    if (!_loading.compareAndSet(expect = false, update = true)) {
      getLogger().d("onRemoteProfileSelected: is waiting return")
      return
    }

    viewModelScope.launch {
      runCatching {
        // The passed remote profile overwrites the local one, with the same failure and gate
        // handling as the local choice.
        userProfileRepository.remoteOverrideLocal(profile)
      }
        .onFailure {
          getLogger().e(it, "onRemoteProfileSelected: failed")
          _userMessages.update {
            it + UserMessage.SyncFailedMessage()
          }
        }

      _loading.value = false
    }
  }

  /**
   * Doesn't touch the gate; it queues the cancel notice first, then turns cloud sync off and
   * resets the sync state in that order.
   */
  fun onUserCancelMerge() {
    getLogger().d("onUserCancelMerge:")
    viewModelScope.launch {
      _userMessages.update {
        it + UserMessage.CancelReplaceMessage()
      }

      userProfileRepository.setCloudSync(false)
      userProfileRepository.resetSyncState()
    }
  }

  fun onUserMessageConsumed(messageId: Long) {
    // Every message with the given id is dropped; an unknown id leaves the list unchanged.
    _userMessages.update { messages ->
      messages.filter { it.id != messageId }
    }
  }

  sealed interface UiState {
    data object Loading : UiState

    data class Success(
      val accountInfo: AccountInfo?,
      val signingOut: Boolean,
      val loading: Boolean,
      val cloudSync: Boolean,
      val userMessages: ImmutableList<UserMessage>,
      val userProfileAllowSave: Boolean = false,
    ) : UiState
  }

  /**
   * Carries the fields of a `UserOperation` event to the UI so it can show both profiles and pass
   * the chosen remote one back.
   */
  data class ReplaceProfile(
    val localProfile: UserProfileReplace,
    val remoteProfile: UserProfileReplace,
    val remoteUserProfile: UserProfile,
    val userOperationData: UserOperationData?
  )

  /**
   * Each default id is the most significant 64 bits of a random UUID, so ids aren't sequential.
   * Two messages that happened to share an id would both be removed by one consume call.
   */
  sealed interface UserMessage {
    val id: Long

    data class ReplaceProfileMessage(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
      val replaceProfile: ReplaceProfile,
    ) : UserMessage

    data class MergeRequired(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
      val userOperationData: UserOperationData,
    ) : UserMessage

    data class SyncFailedMessage(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
    ) : UserMessage

    data class TurnOnCloudSyncFailedMessage(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
    ) : UserMessage

    data class PleaseSaveUnsavedChanges(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
    ) : UserMessage

    data class CancelReplaceMessage(
      override val id: Long = Uuid.random().toLongs { most, _ -> most },
    ) : UserMessage
  }

  companion object {
    private const val TAG: String = "AccountInfoViewModel"
  }
}
