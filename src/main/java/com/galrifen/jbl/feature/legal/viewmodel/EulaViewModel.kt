/*
 * Builds the state for a legal document screen. The current language tag is mapped to a Locale,
 * and the legal type read once from saved state picks which repository load runs. The result is
 * published as a StateFlow that starts as Loading and becomes Success.
 */
package com.galrifen.jbl.feature.legal.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class EulaViewModel(
    private val languageRepository: LanguageRepository,
    private val legalRepository: LegalRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    /**
     * Read once at construction. The !! makes creating this view model throw if the saved state
     * lacks EXTRA_LEGAL_TYPE.
     */
    private val legalType: LegalType = handle[EXTRA_LEGAL_TYPE]!!

    val uiState: StateFlow<UiState> = languageRepository.languageTag.map {
        // Any tag outside the four listed, for example "es", falls back to English.
        val locale = when(it) {
            "en" -> Locale.ENGLISH
            "de" -> Locale.GERMAN
            "fr" -> Locale.FRENCH
            "zh" -> Locale.CHINA
            else -> Locale.ENGLISH
        }

        // For PrivacyStatement, content holds what loadPrivacyUrl returns rather than document
        // text, and UiState.legalType lets consumers tell the two cases apart.
        val content: String = when(legalType) {
            LegalType.Eula -> legalRepository.loadEulaContent(locale)
            LegalType.PrivacyStatement -> legalRepository.loadPrivacyUrl(locale)
        }

        UiState.Success(legalType, content)
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading(legalType))

    sealed interface UiState {
        val legalType: LegalType

        data class Loading(override val legalType: LegalType) : UiState

        data class Success(override val legalType: LegalType, val content: String) : UiState
    }

    companion object {
        const val EXTRA_LEGAL_TYPE = "legal-type.extra"
    }
}
