package org.koin.ksp.generated

import com.galrifen.jbl.core.network.di.InternalNetworkModule

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin Module getter
 */
internal fun InternalNetworkModule.getModule(): Module = getCom_quantum_jbl_core_network_di_InternalNetworkModule()

/**
 * Koin module declaration
 */
fun getCom_quantum_jbl_core_network_di_InternalNetworkModule() = module {

}
