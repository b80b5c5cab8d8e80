package com.galrifen.jbl.core.domain

sealed interface LanguageState {
    data object None : LanguageState

    data object Tone : LanguageState

    data class Language(val name: String) : LanguageState
}
