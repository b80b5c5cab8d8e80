/*
 * Builds the Koin module for the side-tone feature by combining the domain module's bindings with
 * one view model definition.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.sidetone.SideToneInMicrophoneCardViewModel
import com.galrifen.jbl.feature.sidetone.SideToneModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

internal fun SideToneModule.getModule(): Module = getCom_quantum_jbl_feature_sidetone_SideToneModule()

public fun getCom_quantum_jbl_feature_sidetone_SideToneModule(): Module = module {
    // Each get() below is resolved by type from the loaded modules' definitions, such as these
    // included ones.
    includes(DomainModule().module)
    viewModel { _ -> SideToneInMicrophoneCardViewModel(get(), get(), get(), get()) }
}
