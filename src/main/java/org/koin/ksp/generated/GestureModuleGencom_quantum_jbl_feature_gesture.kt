/*
 * Builds the Koin module for the gesture feature. The GestureModule.getModule extension delegates
 * to a top-level builder, which returns a new Module on every call. That Module pulls in
 * DomainModule's definitions and registers eight ViewModel factories. Each factory fills its
 * constructor with get() calls that Koin resolves by parameter type when the ViewModel is
 * requested, so a missing binding fails at that moment rather than when the module is loaded.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.gesture.GestureModule
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum360GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum650GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum950GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsAirGestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsGestureViewModel

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin Module getter
 */
fun GestureModule.getModule(): Module = getCom_quantum_jbl_feature_gesture_GestureModule()

/**
 * Koin module declaration
 */
fun getCom_quantum_jbl_feature_gesture_GestureModule() = module {
	// Loading this module also loads DomainModule's definitions, so the get() calls below can
	// resolve them; a fresh DomainModule instance is created each time the builder runs.
	includes(DomainModule().module)
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        // Each get() stands for one constructor parameter, here five, and is resolved by that
        // parameter's type. If a constructor parameter is added or removed, this count must change
        // with it.
        Quantum910GestureViewModel(
            get(),
            get(),
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        // Six dependencies, one more than the 910, 360, 950 and 650 variants.
        QuantumTwsGestureViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        // Only three dependencies, the fewest of the device-specific variants.
        QuantumTwsAirGestureViewModel(
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        Quantum360GestureViewModel(
            get(),
            get(),
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        Quantum950GestureViewModel(
            get(),
            get(),
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        Quantum650GestureViewModel(
            get(),
            get(),
            get(),
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        // GestureViewModel and GestureCardViewModel below each take two dependencies.
        GestureViewModel(
            get(),get(),
        )
    }
	/**
	 * Declared definition ViewModel
	 */
	viewModel {
        GestureCardViewModel(
            get(),get(),
        )
    }
}
