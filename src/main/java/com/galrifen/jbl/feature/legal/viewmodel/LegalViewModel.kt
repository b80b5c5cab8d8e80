/*
 * Exposes whether the ICP filing notice is shown, derived from the current language tag, and holds
 * the fixed title, text and link used to display it.
 */
package com.galrifen.jbl.feature.legal.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class LegalViewModel(
    private val languageRepository: LanguageRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    val uiState: StateFlow<UiState> = languageRepository.languageTag.map {
        // Only the exact tag "zh" enables the notice. Until the first tag arrives, the state is
        // the default UiState with showIcp false.
        UiState(showIcp = it == "zh")
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    data class UiState(
        val showIcp: Boolean = false
    )

    companion object {
        const val ICP_TITLE = "ICP/IP地址/域名信息备案管理系统"
        const val ICP_TEXT = "备案号：粤ICP备2022087735号-10A"
        const val ICP_URL = "https://beian.miit.gov.cn"
    }
}
