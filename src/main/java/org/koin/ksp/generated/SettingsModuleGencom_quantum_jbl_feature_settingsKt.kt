/*
 * Builds the Koin module for the settings feature: it includes the domain module and registers
 * SettingsViewModel, whose five dependencies are resolved by type when it is created.
 */
package org.koin.ksp.generated

import androidx.lifecycle.AndroidViewModel
import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.settings.SettingsModule
import com.galrifen.jbl.feature.settings.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun `getCom_quantum_jbl_feature_settings_SettingsModule`(): Module =
    module {
        includes(DomainModule().module)
        // bind also registers this definition under AndroidViewModel, so a lookup for that
        // supertype can return this ViewModel.
        viewModel { _ -> SettingsViewModel(get(), get(), get(), get(), get()) } bind AndroidViewModel::class
    }

public fun SettingsModule.getModule():
    Module = getCom_quantum_jbl_feature_settings_SettingsModule()
