/*
 * Builds the Koin module for the safe sound feature by including the domain module and registering
 * the card ViewModel, and exposes that module through an extension on SafeSoundModule.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.safesound.SafeSoundCardViewModel
import com.galrifen.jbl.feature.safesound.SafeSoundModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public fun `getCom_quantum_jbl_feature_safesound_SafeSoundModule`(): Module =
    module {
        includes(DomainModule().module)
        // Both constructor arguments are resolved by type when the ViewModel is created, and any
        // supplied parameters are ignored.
        viewModel { _ -> SafeSoundCardViewModel(get(), get()) }
    }

public fun SafeSoundModule.getModule():
    Module = getCom_quantum_jbl_feature_safesound_SafeSoundModule()
