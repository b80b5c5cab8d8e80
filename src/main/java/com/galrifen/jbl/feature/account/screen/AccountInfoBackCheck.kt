/*
 * Ties the back callback to both the account value and the host lifecycle, so a missing account
 * only leaves the screen while it is in the foreground.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.model.data.AccountInfo

/**
 * Navigates back once the screen is at least resumed and no [AccountInfo] is available.
 */
@Composable
internal fun AccountInfoBackCheck(
  accountInfo: AccountInfo?,
  onBackClick: () -> Unit,
) {
  val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
  // Keys restart the check whenever any input changes, so coming back to RESUMED with a still-null
  // account fires the callback again.
  LaunchedEffect(accountInfo, lifecycleState, onBackClick) {
    if (lifecycleState < Lifecycle.State.RESUMED) return@LaunchedEffect
    if (accountInfo == null) onBackClick()
  }
}
