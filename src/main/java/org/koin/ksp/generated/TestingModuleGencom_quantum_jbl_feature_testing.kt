/*
 * Registers the testing feature's debug and log-export view models as factories, with domain
 * definitions included. The debug view model takes an IO-qualified dispatcher and is also
 * reachable as AndroidViewModel.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

public fun com.galrifen.jbl.feature.testing.TestingModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_feature_testing_TestingModule()

public fun getCom_quantum_jbl_feature_testing_TestingModule(): org.koin.core.module.Module = module {
    includes(DomainModule().module)
    // The dispatcher lookup only matches a definition registered under exactly this string
    // qualifier; an unqualified CoroutineDispatcher binding is not used here.
    factory<com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel> { it ->
            com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel(get<android.app.Application>(),get<kotlinx.coroutines.CoroutineDispatcher>(qualifier = StringQualifier("com.galrifen.jbl.core.coroutines.IODispatcher")),get<com.galrifen.jbl.core.data.repository.config.DebugConfigRepository>(),get<com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository>(),get<com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository>(),get<com.galrifen.jbl.core.data.repository.connection.DeviceManager>(),get<androidx.lifecycle.SavedStateHandle>())
    } bind androidx.lifecycle.AndroidViewModel::class
    // Creation needs a LogRepository and a SavedStateHandle in the container when the view model
    // is requested.
    factory<com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel> { it ->
            com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel(get<com.galrifen.jbl.core.data.repository.log.LogRepository>(),get<androidx.lifecycle.SavedStateHandle>())
    }
}
