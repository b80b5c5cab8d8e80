/*
 * Runtime-retained injection qualifier that selects a binding by its QuantumDispatchers value.
 */
package com.galrifen.jbl.core.coroutines

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher(val quantumDispatchers: QuantumDispatchers)
