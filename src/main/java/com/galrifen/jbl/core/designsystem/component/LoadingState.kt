/*
 * Closed set of loading states; only Loading carries a progress value.
 */
package com.galrifen.jbl.core.designsystem.component

sealed class LoadingState {
    object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    object Finished : LoadingState()
}
