/*
 * Assembles the Koin module for the search feature: it includes the domain module's definitions
 * and registers three ViewModels whose constructor dependencies are all resolved by type from the
 * container.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.search.SearchModule
import com.galrifen.jbl.feature.search.viewmodel.ConnectionGuideViewModel
import com.galrifen.jbl.feature.search.viewmodel.ManualPairingViewModel
import com.galrifen.jbl.feature.search.viewmodel.ProductsSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public fun `getCom_quantum_jbl_feature_search_SearchModule`(): Module =
    module {
        // Brings the domain module's definitions in wherever this module is loaded.
        includes(DomainModule().module)
        viewModel { _ -> ConnectionGuideViewModel(get(), get(), get()) }
        viewModel { _ -> ManualPairingViewModel(get(), get(), get(), get()) }
        viewModel { _ -> ProductsSearchViewModel(get(), get(), get(), get()) }
    }

/**
 * Each call builds a new Module instance rather than reusing one.
 */
public fun SearchModule.getModule():
    Module = getCom_quantum_jbl_feature_search_SearchModule()
