package com.galrifen.jbl.core.coroutines

/**
 * Koin qualifiers of the dispatchers that CoroutinesModule provides. The binding key is each
 * class's full name, as the generated modules spell it.
 */
annotation class DefaultDispatcher

annotation class IODispatcher

annotation class MainDispatcher

annotation class MainImmediateDispatcher
