/*
 * Exposes whether the legal terms are accepted as a state flow for the welcome screen, and records
 * acceptance through the repository. The repository's acceptance flow is mapped into UiState and
 * starts as Loading. It is collected eagerly in the view model scope, so the mapping runs even
 * with no collectors. Calling onEulaAccept writes acceptance, and the flow then emits true, which
 * sets off the one-time initialisation.
 */
package com.galrifen.jbl.feature.welcome

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.analytics.Analytics
import com.galrifen.jbl.core.data.repository.legal.repository.LegalRepository
import com.galrifen.jbl.sync.initializers.Sync
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    application: Application,
    private val legalRepository: LegalRepository
) :
    AndroidViewModel(application) {

    companion object {
        private const val TAG = "WelcomeViewModel"
    }
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Guards initAfterLegal against repeated true emissions from legalAccept, so this view model
     * initialises at most once even if the value is emitted again.
     */
    internal var syncInited = false

    // Initialises analytics and sync once, the first time the legal terms are seen as accepted
    val uiState: StateFlow<UiState> =
        legalRepository.legalAccept.map<Boolean, UiState> {
            if (it && !syncInited) {
                initAfterLegal()
                syncInited = true
            }
            UiState.Success(legalAccept = it)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    fun onEulaAccept() {
        viewModelScope.launch {
            legalRepository.setLegalAccept()
        }
    }

    internal fun initAfterLegal() {
        logger.d("initAfterLegal")
        Analytics.initialize(getApplication())
        Sync.initialize(getApplication())
    }

    /**
     * Loading stays until the repository's first emission, and every emission after that becomes
     * Success.
     */
    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val legalAccept: Boolean = false
        ) : UiState
    }
}
