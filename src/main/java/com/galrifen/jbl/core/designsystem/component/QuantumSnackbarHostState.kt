/*
 * Shows snackbars one at a time and hands each caller a result when its snackbar is closed. The
 * public showSnackbar wraps the message in visuals and locks a mutex. It then publishes a data
 * object as Compose state and suspends until that object's dismiss resumes it. The finally block
 * clears the state after a dismiss or a cancellation, and only then is the lock released to the
 * next waiting caller.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class QuantumSnackbarHostState {
    /**
     * This is observable Compose state, so readers of it recompose when it changes. Null means no
     * snackbar is showing.
     */
    var currentSnackbarData by mutableStateOf<QuantumSnackbarData?>(null)
        private set

    // Ensures only one snackbar is shown at a time.
    private val mutex = Mutex()

    suspend fun showSnackbar(
        message: String,
        duration: QuantumSnackbarDuration = QuantumSnackbarDuration.Short
    ): QuantumSnackbarResult {
        return showSnackbar(
            visuals = QuantumSnackbarVisualsImpl(
                message = message,
                duration = duration
            )
        )
    }

    private suspend fun showSnackbar(visuals: SnackbarVisuals): QuantumSnackbarResult {
        return mutex.withLock {
            try {
                // Suspends until dismiss resumes the continuation with Dismissed, or until the
                // caller's coroutine is cancelled.
                suspendCancellableCoroutine { continuation ->
                    currentSnackbarData = QuantumSnackbarDataImpl(
                        visuals = visuals,
                        continuation = continuation
                    )
                }
            } finally {
                // Runs on both resume and cancellation, so a closed snackbar is never left
                // published while the next caller takes the mutex.
                currentSnackbarData = null
            }
        }
    }

    /**
     * Equality is based only on message and duration, so two requests with the same text and
     * length compare equal.
     */
    private class QuantumSnackbarVisualsImpl(
        override val message: String,
        override val duration: QuantumSnackbarDuration
    ) : SnackbarVisuals {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            other as QuantumSnackbarVisualsImpl
            if (message != other.message) return false
            return duration == other.duration
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }
    }

    private class QuantumSnackbarDataImpl(
        override val visuals: SnackbarVisuals,
        private val continuation: CancellableContinuation<QuantumSnackbarResult>
    ) : QuantumSnackbarData {
        override fun dismiss() {
            // Without this check, a second dismiss, or a dismiss after cancellation, would resume
            // an already finished continuation and throw IllegalStateException.
            if (continuation.isActive) {
                continuation.resume(QuantumSnackbarResult.Dismissed)
            }
        }

        /**
         * The continuation is part of equality, so two requests with equal visuals still count as
         * different data objects.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            other as QuantumSnackbarDataImpl
            if (visuals != other.visuals) return false
            if (continuation != other.continuation) return false
            return true
        }

        override fun hashCode(): Int {
            var result = visuals.hashCode()
            result = 31 * result + continuation.hashCode()
            return result
        }
    }
}
