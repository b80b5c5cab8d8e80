/*
 * Registers the three voice prompt view models with Koin as factories, after including the domain
 * module's definitions. Each get() call resolves one constructor parameter by its declared type,
 * so every request yields a new, fully wired instance.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.voiceprompts.VoicePromptsModule
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptCardViewModel
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageViewModel
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsSettingsViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Because this is a getter, each read builds a new Module and a new DomainModule instance rather
 * than returning a shared one.
 */
public val com_galrifen_jbl_feature_voiceprompts_VoicePromptsModule: Module get() =
    module {
        includes(DomainModule().module)
        factory<VoicePromptCardViewModel> { _ ->
            VoicePromptCardViewModel(get(),get(),get(),get(),get(),get()) }

        factory<VoicePromptsLanguageViewModel> { _ ->
            VoicePromptsLanguageViewModel(get(),get(),get(),get(),get(),get(),get()) }

        factory<VoicePromptsSettingsViewModel> { _ ->
            VoicePromptsSettingsViewModel(get(),get(),get(),get(),get(),get()) }

    }

public val VoicePromptsModule.module: Module get() = com_galrifen_jbl_feature_voiceprompts_VoicePromptsModule
