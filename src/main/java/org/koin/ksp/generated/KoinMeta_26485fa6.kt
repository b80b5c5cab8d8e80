package org.koin.ksp.generated

// Empty marker function; only its name carries information.
public fun _KSP_ComQuantumJblCoreDataUtilSyncManager() {
    // Calling this does nothing; its name is all it holds.
    return
}
