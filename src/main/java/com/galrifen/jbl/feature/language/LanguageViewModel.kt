/*
 * Turns the repository's current language tag into a list of named language items with at most one
 * marked selected, and writes the user's choice back as a tag. The mapping runs inside the view
 * model's scope and starts from an all-unselected list until the first tag arrives.
 */
package com.galrifen.jbl.feature.language

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class LanguageViewModel(
    private val languageRepository: LanguageRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger get() = Timber.tag(TAG)

    // MARK: - State

    data class LanguageItem(val name: String, val selected: Boolean)

    data class UiState(val languages: List<LanguageItem>)

    companion object {
        private const val TAG = "LanguageViewModel"
        // Pairs of display name and language tag; their order sets the item order and the index
        // used for selection.
        private val languageNames = LanguageRepository.LANGUAGE_NAMES
    }

    // MARK: - Reactive Streams

    private val _done = MutableStateFlow(false)

    val uiState: StateFlow<UiState> = languageRepository.languageTag
        .map { languageTag ->
            // Unknown tags fall back to the first language
            val selectedIndex = languageNames.indexOfFirst { it.second == languageTag }
                .takeIf { it != -1 } ?: 0

            // With a tag that matches the third pair, selectedIndex is 2, so only the third item
            // has selected true.
            UiState(languages = languageNames.mapIndexed { index, pair ->
                LanguageItem(name = pair.first, selected = index == selectedIndex)
            })
        }
        .stateIn(
            scope = viewModelScope,
            started = whileSubscribed,
            initialValue = UiState(languages = languageNames.map { LanguageItem(it.first, false) }),
        )

    // MARK: - Actions

    fun setLanguage(context: Context, languageItem: LanguageItem) {
        logger.d("setLanguage: language=%s", languageItem)
        viewModelScope.launch {
            // Looks the tag up by display name; if no name matches, null is passed as the tag.
            val language = languageNames.find { it.first == languageItem.name }
            languageRepository.updateLanguageTag(context, language?.second)
            // Set only after the repository update returns.
            _done.value = true
        }
    }
}
