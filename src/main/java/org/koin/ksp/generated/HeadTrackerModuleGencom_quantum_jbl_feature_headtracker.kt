/*
 * Builds the Koin module for the head-tracker feature: HeadTrackerModule.getModule returns a new
 * Module that includes DomainModule and registers one ViewModel factory.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.headtracker.HeadTrackerCardViewModel
import com.galrifen.jbl.feature.headtracker.HeadTrackerModule

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin Module getter
 */
fun HeadTrackerModule.getModule(): Module = getCom_quantum_jbl_feature_headtracker_HeadTrackerModule()

/**
 * Koin module declaration
 */
fun getCom_quantum_jbl_feature_headtracker_HeadTrackerModule() = module {
	includes(DomainModule().module)
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        // Both arguments are resolved by constructor parameter type at the moment the ViewModel is
        // requested.
        HeadTrackerCardViewModel(
            get(),get(),
        )
    }
}
