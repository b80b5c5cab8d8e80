/*
 * Backs a screen for choosing which custom profiles to keep in a merge, exposing one UiState built
 * from the operation data and three mutable flags. uiState recomputes the sorted profile list
 * whenever loading, messages or merged change, and is Loading until first collected. mergeProfiles
 * sends the chosen items to UserProfileRepository, then sets merged or appends a failure message
 * that the UI removes through onMessageConsumed.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.internal.EDIT_PROFILE_COLORS
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class UserProfileMergeViewModel(
    private val data: UserOperationData?,
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {
    private val logger get() = Timber.tag("UserProfileMergeViewModel")
    /**
     * checkNotNull throws IllegalStateException on null data; inside mergeProfiles, runCatching
     * turns that into a MergeFailedMessage.
     */
    private fun requiredData(): UserOperationData = checkNotNull(data)

    private val _loading = MutableStateFlow(false)
    private val _userMessages = MutableStateFlow<List<UserMessage>>(emptyList())
    /**
     * Becomes true after a successful merge or when data is absent, so the UI can treat both as
     * finished.
     */
    private val _merged = MutableStateFlow(false)

    val uiState: StateFlow<UiState> =
        combine(_loading, _userMessages, _merged) { loading, userMessages, merged ->

            val profiles =
                data?.customProfileItems?.map { item ->
                    Profile(
                        id = item.id,
                        name = item.profileName.value,
                        color =
                            item.color?.value ?: EDIT_PROFILE_COLORS.first().toInt().toUInt(),
                        lastModified = item.createTime ?: item.updateTime ?: 0L,
                    )
                } ?: emptyList()
            // Read from the repository on every combined emission, not once.
            val maxCount = userProfileRepository.getCustomProfileItemMaxSize()
            // Profiles sort by lastModified ascending, then by name; items (200, "B"), (100, "C"),
            // (200, "A") come out C, A, B, and an item with no times gets 0 and sorts first.
            UiState.Success(
                loading = loading,
                maxCount = maxCount,
                profiles =
                    profiles
                        .sortedWith(compareBy<Profile> { it.lastModified }.thenBy { it.name })
                        .toImmutableList(),
                userMessages = userMessages.toImmutableList(),
                merged = merged,
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    init {
        if (data == null) {
            _merged.update { true }
            logger.e("init: missing required data")
        }
    }

    fun mergeProfiles(profileIds: List<String>) {
        // A second call while a merge runs returns here without launching another request.
        if (!_loading.compareAndSet(false, true)) {
            logger.d("mergeProfiles: already loading")
            return
        }
        viewModelScope.launch {
            runCatching {
                // Ids not present in the data are ignored; an empty profileIds list sends the data
                // with no custom profiles.
                val selected = requiredData().customProfileItems.filter { profileIds.contains(it.id) }
                val data = requiredData().copy(customProfileItems = selected)
                userProfileRepository.userOperationMergeFinish(data)
                _merged.update { true }
            }.onFailure { e ->
                logger.e(e, "mergeProfiles: failed")
                // The message id is the current millisecond time, which onMessageConsumed later
                // matches.
                _userMessages.update { it + UserMessage.MergeFailedMessage(System.currentTimeMillis()) }
            }
            // Reset after either outcome so a failed merge can be retried.
            _loading.value = false
        }
    }

    fun onUserCancelMerge() = userProfileRepository.resetSyncState()

    fun onMessageConsumed(messageId: Long) = _userMessages.update { list -> list.filter { it.id != messageId } }

    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            val loading: Boolean,
            val maxCount: Int,
            val profiles: ImmutableList<Profile>,
            val userMessages: ImmutableList<UserMessage>,
            val merged: Boolean,
        ) : UiState
    }

    sealed interface UserMessage {
        val id: Long

        data class MergeFailedMessage(
            override val id: Long,
        ) : UserMessage
    }

    data class Profile(
        val id: String,
        val name: String,
        val color: UInt,
        val lastModified: Long,
    )

    sealed interface SyncState {
        data object NotSynced : SyncState

        data class Synced(
            val time: Long,
        ) : SyncState
    }
}
