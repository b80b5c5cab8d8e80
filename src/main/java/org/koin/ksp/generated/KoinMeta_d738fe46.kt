/*
 * Describes the Koin definitions of two core modules: a kotlinx Json instance, and a coroutines
 * module offering four CoroutineDispatcher definitions and an application CoroutineScope. Only the
 * scope has a dependency, the default dispatcher, so the dispatchers and the Json need nothing
 * else to resolve.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.core.json.json",
    binds = arrayOf("kotlinx.serialization.json.Json"),
    moduleTagId = "bkwg1o:ComQuantumJblCoreJsonCoreModule"
)
public val _KSP_KotlinxSerializationJsonJson: Unit get() = Unit

/**
 * All four dispatcher entries bind the same CoroutineDispatcher type, so the qualifier is the only
 * field that tells their bindings apart, and the property name repeats it after _Q_.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.coroutines.di.ioDispatcher",
    binds = arrayOf("kotlinx.coroutines.CoroutineDispatcher"),
    moduleTagId = "wfzwb2:ComQuantumJblCoreCoroutinesDiCoroutinesModule",
    qualifier = "com.galrifen.jbl.core.coroutines.IODispatcher"
)
public val _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.coroutines.di.defaultDispatcher",
    binds = arrayOf("kotlinx.coroutines.CoroutineDispatcher"),
    moduleTagId = "wfzwb2:ComQuantumJblCoreCoroutinesDiCoroutinesModule",
    qualifier = "com.galrifen.jbl.core.coroutines.DefaultDispatcher"
)
public val _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.coroutines.di.mainDispatcher",
    binds = arrayOf("kotlinx.coroutines.CoroutineDispatcher"),
    moduleTagId = "wfzwb2:ComQuantumJblCoreCoroutinesDiCoroutinesModule",
    qualifier = "com.galrifen.jbl.core.coroutines.MainDispatcher"
)
public val _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesMainDispatcher: Unit get() = Unit

@MetaDefinition(
    value = "com.galrifen.jbl.core.coroutines.di.mainImmediateDispatcher",
    binds = arrayOf("kotlinx.coroutines.CoroutineDispatcher"),
    moduleTagId = "wfzwb2:ComQuantumJblCoreCoroutinesDiCoroutinesModule",
    qualifier = "com.galrifen.jbl.core.coroutines.MainImmediateDispatcher"
)
public val _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesMainImmediateDispatcher: Unit get() = Unit

/**
 * The dependency names the default dispatcher as its type, then _Q_, then the flattened qualifier:
 * the same text that follows _KSP_ in the defaultDispatcher property name.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.coroutines.di.appScope",
    dependencies = arrayOf("defaultDispatcher:kotlinx.coroutines.CoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher"),
    binds = arrayOf("kotlinx.coroutines.CoroutineScope"),
    moduleTagId = "wfzwb2:ComQuantumJblCoreCoroutinesDiCoroutinesModule"
)
public val _KSP_KotlinxCoroutinesCoroutineScope: Unit get() = Unit
