/*
 * Public functions that take no arguments and only return; their names are the payload. Four of
 * them share the KotlinxCoroutinesCoroutineDispatcher prefix and differ only after the _Q_
 * separator, so that trailing part alone keeps them unique in the package.
 */
package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesDefaultDispatcher() {
    return
}
public fun _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesIODispatcher() {
    return
}
public fun _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesMainDispatcher() {
    return
}
public fun _KSP_KotlinxCoroutinesCoroutineDispatcher_Q_ComQuantumJblCoreCoroutinesMainImmediateDispatcher() {
    return
}
public fun _KSP_KotlinxCoroutinesCoroutineScope() {
    return
}
public fun _KSP_KotlinxSerializationJsonJson() {
    return
}
