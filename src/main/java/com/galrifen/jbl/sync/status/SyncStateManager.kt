/*
 * Holds one process-wide sync flag and starts SyncService on request. The sync method runs a block
 * only when the flag was clear, keeps it set during the run and clears it afterwards, so a call
 * made during a run returns at once. isSyncing exposes the flag read-only.
 */
package com.galrifen.jbl.sync.status

import android.content.Context
import com.galrifen.jbl.sync.services.SyncService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A class that manages the sync state.
 */
class SyncStateManager private constructor(private val context: Context) {

  /**
   * Instance of the class.
   */
  companion object {
    private var _instance: SyncStateManager? = null
    private val lock = Any()

    fun getInstance(context: Context): SyncStateManager {
      return synchronized(lock) {
        // Keeps the application context so the singleton does not hold an Activity. The first
        // caller's context wins and later ones are ignored.
        _instance ?: SyncStateManager(context.applicationContext).also {
          _instance = it
        }
      }
    }
  }

  /**
   * Flag that tracks this sync state.
   */
  private val _isSyncing = MutableStateFlow(false)
  val isSyncing: Flow<Boolean> = _isSyncing.asStateFlow()

  fun startSyncing() {
    context.startService(SyncService.getIntent(context))
  }

  internal suspend fun sync(block: suspend () -> Unit) {
    // compareAndSet checks and sets in one atomic step, so if two calls race, only one sees false
    // and runs block.
    if (!_isSyncing.compareAndSet(false, true)) return
      try {
          block()
      } finally {
          // In finally so a thrown exception or cancellation in block still clears the flag;
          // otherwise every later sync would return without running.
          _isSyncing.value = false
      }
  }
}
