/*
 * Public functions that take no arguments and only return; Kotlin compiles them into the JVM class
 * KoinMeta_11d8cc65Kt. Their names, in ascending order and sharing the ComQuantumJblCoreDatabase
 * prefix, are their only content.
 */
package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_ComQuantumJblCoreDatabaseAppDatabase() {
    return
}
public fun _KSP_ComQuantumJblCoreDatabaseDaoCustomEqualizerDao() {
    return
}
public fun _KSP_ComQuantumJblCoreDatabaseDaoOtaFileDao() {
    return
}
public fun _KSP_ComQuantumJblCoreDatabaseDaoProductCardOrderingDao() {
    return
}
public fun _KSP_ComQuantumJblCoreDatabaseDaoQuantumDeviceDao() {
    return
}
public fun _KSP_ComQuantumJblCoreDatabaseDaoTransactionRunnerDao() {
    return
}
