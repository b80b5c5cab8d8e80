/*
 * Builds the Koin module for the setup feature from the domain module plus the setup card
 * ViewModel, and the SetupModule extension returns it.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.setup.SetupModule
import com.galrifen.jbl.feature.setup.viewmodel.SetupCardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public fun `getCom_quantum_jbl_feature_setup_SetupModule`(): Module =
    module {
        includes(DomainModule().module)
        // The two arguments are fetched by type at creation time, and the ViewModel parameters are
        // ignored.
        viewModel { _ -> SetupCardViewModel(get(), get()) }
    }

public fun SetupModule.getModule():
    Module = getCom_quantum_jbl_feature_setup_SetupModule()
