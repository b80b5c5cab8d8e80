/*
 * Builds the Koin module for the spatial-sound feature by including the domain bindings and one
 * card view model whose two arguments Koin resolves by type.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.spatialsound.SpatialSoundCardViewModel
import com.galrifen.jbl.feature.spatialsound.SpatialSoundModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public fun SpatialSoundModule.getModule(): Module = getCom_quantum_jbl_feature_spatialsound_SpatialSoundModule()

/**
 * The extension above delegates here, so both entry points return equivalent modules.
 */
public fun getCom_quantum_jbl_feature_spatialsound_SpatialSoundModule(): Module = module {
    includes(DomainModule().module)
    viewModel { _ -> SpatialSoundCardViewModel(get(), get()) }
}
