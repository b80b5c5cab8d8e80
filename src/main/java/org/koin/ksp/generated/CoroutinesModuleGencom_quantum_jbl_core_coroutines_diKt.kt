/*
 * Registers coroutine infrastructure for dependency injection: four named dispatcher singletons
 * and one application-wide scope, all drawn from a single CoroutinesModule instance, with nothing
 * built until first requested since createdAtStart is false.
 */
package org.koin.ksp.generated

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public fun getCom_quantum_jbl_core_coroutines_di_CoroutinesModule(): org.koin.core.module.Module = module(createdAtStart=false) { 
    // Created once per call of the builder function, so every definition lambda in this module
    // shares this instance.
    val coroutinesModule = com.galrifen.jbl.core.coroutines.di.CoroutinesModule()
    single(qualifier=named("com.galrifen.jbl.core.coroutines.DefaultDispatcher"), definition={ coroutinesModule.defaultDispatcher() }).bind(CoroutineDispatcher::class)
    single(qualifier=named("com.galrifen.jbl.core.coroutines.IODispatcher"), definition={ coroutinesModule.ioDispatcher() }).bind(CoroutineDispatcher::class)
    single(qualifier=named("com.galrifen.jbl.core.coroutines.MainDispatcher"), definition={ coroutinesModule.mainDispatcher() }).bind(CoroutineDispatcher::class)
    single(qualifier=named("com.galrifen.jbl.core.coroutines.MainImmediateDispatcher"), definition={ coroutinesModule.mainImmediateDispatcher() }).bind(CoroutineDispatcher::class)
    // Unqualified, so a plain get<CoroutineScope>() resolves here; creating it first resolves the
    // default-dispatcher singleton by its name.
    single(qualifier=null, definition={ coroutinesModule.appScope(get<CoroutineDispatcher>(named("com.galrifen.jbl.core.coroutines.DefaultDispatcher"))) }).bind(CoroutineScope::class)
}
public fun com.galrifen.jbl.core.coroutines.di.CoroutinesModule.getModule(): org.koin.core.module.Module = getCom_quantum_jbl_core_coroutines_di_CoroutinesModule()
