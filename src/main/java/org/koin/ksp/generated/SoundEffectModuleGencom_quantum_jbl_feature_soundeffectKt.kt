/*
 * Builds the Koin module for the sound-effect feature by including the domain bindings and
 * declaring one card view model.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.soundeffect.SoundEffectCardViewModel
import com.galrifen.jbl.feature.soundeffect.SoundEffectModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

internal fun SoundEffectModule.getModule(): Module = getCom_quantum_jbl_feature_soundeffect_SoundEffectModule()

public fun getCom_quantum_jbl_feature_soundeffect_SoundEffectModule(): Module = module {
    includes(DomainModule().module)
    // The underscore ignores the parameters Koin passes in at lookup, and each of the three
    // arguments is resolved by type.
    viewModel { _ -> SoundEffectCardViewModel(get(), get(), get()) }
}
