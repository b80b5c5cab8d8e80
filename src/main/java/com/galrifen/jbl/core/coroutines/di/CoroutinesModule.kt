/*
 * Koin module that provides the coroutine dispatchers and an app-wide scope as singletons. Each
 * dispatcher is bound under its own qualifier annotation, so a parameter must carry the matching
 * qualifier to receive that dispatcher. appScope itself receives the Default dispatcher this way.
 */
package com.galrifen.jbl.core.coroutines.di

import com.galrifen.jbl.core.coroutines.DefaultDispatcher
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.coroutines.MainDispatcher
import com.galrifen.jbl.core.coroutines.MainImmediateDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.annotation.Module
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Module
class CoroutinesModule {

    /**
     * Koin resolves this for parameters marked with the DefaultDispatcher qualifier, as appScope's
     * parameter is.
     */
    @Single
    @Qualifier(DefaultDispatcher::class)
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Single
    @Qualifier(IODispatcher::class)
    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Single
    @Qualifier(MainDispatcher::class)
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Main.immediate runs the work at once when the caller is already on the main thread, rather
     * than posting it.
     */
    @Single
    @Qualifier(MainImmediateDispatcher::class)
    fun mainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    /**
     * Application-wide scope: a failing child does not cancel its siblings.
     */
    @Single
    fun appScope(
        @Qualifier(DefaultDispatcher::class) dispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
