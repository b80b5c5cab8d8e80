package com.galrifen.jbl.core.ui.api.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] each time the lifecycle reaches [state] and cancels it when it falls below.
 */
fun Lifecycle.launchRepeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
): Job = coroutineScope.launch {
    repeatOnLifecycle(state, block)
}
