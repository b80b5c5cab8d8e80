/*
 * Registers the voice assistant view models with Koin on top of the domain module's definitions.
 * Each is a factory, so every lookup constructs a new instance whose constructor arguments Koin
 * resolves by their declared types.
 */
package org.koin.ksp.generated

import androidx.lifecycle.AndroidViewModel
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.voiceassistant.VoiceAssistantModule
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantCardViewModel
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_galrifen_jbl_feature_voiceassistant_VoiceAssistantModule: Module get() = module  {
        includes(DomainModule().module)
        factory<VoiceAssistantCardViewModel> { _ ->
            VoiceAssistantCardViewModel(get(),get(),get(),get()) }

        // The bind also makes this factory answer requests for AndroidViewModel, in addition to
        // its own type.
        factory<VoiceAssistantSettingViewModel> { _ ->
            VoiceAssistantSettingViewModel(get(),get(),get(),get(),get(),get(),get(),get(),get()) } bind AndroidViewModel::class

    }

public val VoiceAssistantModule.module: Module get() = com_galrifen_jbl_feature_voiceassistant_VoiceAssistantModule
