/*
 * Loads the app's open source library metadata for display and exposes it as UI state. A cold flow
 * builds the list with the application context on the IO dispatcher, waits briefly, then emits it,
 * and each emitted list is wrapped as Success. Collectors see Loading until that first emission,
 * and the flow is shared in viewModelScope.
 */
package com.galrifen.jbl.feature.legal.viewmodel

import android.app.Application
import androidx.compose.runtime.Stable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.util.withContext
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class OpenSourceViewModel(
    application: Application,
) : AndroidViewModel(application) {

    companion object {
        /**
         * Extra milliseconds between building the list and emitting it, so Loading lasts the build
         * time plus 250 ms.
         */
        private const val DURATION_DELAY_MS = 250L
    }

    val uiState: StateFlow<UiState> = flow<ImmutableList<Library>> {
        runCatching {
            val entities = Libs.Builder()
                .withContext(getApplication<Application>())
                .build()
                .libraries.toPersistentList()
            /* Short pause before the list is published */
            delay(DURATION_DELAY_MS)
            emit(entities)
        }.onFailure {
            // Any failure while building or waiting yields an empty list, which still maps to
            // Success, so the screen shows no libraries instead of staying on Loading.
            emit(persistentListOf())
        }
    }
        .flowOn(Dispatchers.IO)
        .map { UiState.Success(it) }
        .stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    @Stable
    sealed interface UiState {
        @Stable
        data class Success(val libraries: ImmutableList<Library>) : UiState

        @Stable
        data object Loading : UiState
    }
}
