package com.galrifen.jbl.core.coroutines

/**
 * Which dispatcher a [Dispatcher]-qualified parameter asks for.
 */
enum class QuantumDispatchers {
    Default,
    IO,
}
