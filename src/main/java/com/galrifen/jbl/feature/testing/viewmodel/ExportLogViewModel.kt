/*
 * Drives a screen that lists log files, lets the user select some and zips the selection. The
 * repository's log list is combined with a set of selected files into items whose callbacks add or
 * remove their file from that set. Loading state, items and pending messages merge into one
 * UiState that stays active while subscribed. Each export adds a success or failure message, which
 * stays in the state until the UI passes its id to onUserMessageConsumed.
 */
package com.galrifen.jbl.feature.testing.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.log.LogRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class ExportLogViewModel(
  private val logRepository: LogRepository,
  private val handle: SavedStateHandle
) : ViewModel() {

  data class LogItem(
    val file: File,
    val selected: Boolean,
    val onSelected: (LogItem, Boolean) -> Unit
  )

  interface UserMessage {
    val id: Long

    data class ExportSuccessMessage(
      override val id: Long = generateId(),
      val zipFile: File
    ) : UserMessage

    data class ExportFailedMessage(override val id: Long = generateId()) : UserMessage

    companion object {
      /**
       * Ids are the random UUID's upper 64 bits, so they are unique only with high probability.
       */
      private fun generateId() = UUID.randomUUID().mostSignificantBits
    }
  }

  data class UiState(
    val loading: Boolean = false,
    val logItems: List<LogItem> = emptyList(),
    val userMessages: List<UserMessage> = emptyList()
  )

  private val _loading = MutableStateFlow(false)
  private val _userMessages = MutableStateFlow<List<UserMessage>>(emptyList())
  private val _selectedLogs = MutableStateFlow(emptySet<File>())

  /**
   * Selection is matched by File equality, and files are never removed from the set when they
   * leave the repository list, so they still reach zipLogs.
   */
  private val logItems: Flow<List<LogItem>> =
    combine(logRepository.logs, _selectedLogs) { logs, selectedLogs ->
      logs.map { file ->
        LogItem(
          file = file,
          selected = selectedLogs.contains(file),
          onSelected = { logItem, isSelected ->
            _selectedLogs.update {
              if (isSelected) {
                it + logItem.file
              } else {
                it - logItem.file
              }
            }
          }
        )
      }
    }

  val uiState: StateFlow<UiState> =
    combine(_loading, logItems, _userMessages) { loading, logItems, userMessages ->
        UiState(loading = loading, logItems.reversed(), userMessages = userMessages)
      }
      .stateIn(viewModelScope, whileSubscribed, UiState())

  fun exportLog() {
    val loading = _loading.value
    // This drops repeated calls while an export is still running.
    if (loading) {
      return
    }
    _loading.value = true
    viewModelScope.launch {
      runCatching {
          val zipFile = logRepository.zipLogs(_selectedLogs.value)
          _userMessages.update {
            it + UserMessage.ExportSuccessMessage(zipFile = zipFile)
          }
        }
        .onFailure {
          _userMessages.update { it + UserMessage.ExportFailedMessage() }
        }
      // This runs after success and failure alike, because runCatching captures the exception.
      _loading.value = false
    }
  }

  fun onUserMessageConsumed(messageId: Long) {
    _userMessages.update {
      // Every message with a matching id is removed; an unknown id leaves the list unchanged.
      it.filterNot { msg -> msg.id == messageId }
    }
  }
}
