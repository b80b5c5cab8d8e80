package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_AndroidxDatastoreCoreDataStore() {
    // Each body returns Unit with no side effects, so call order never matters.
    return
}
public fun _KSP_AndroidxDatastoreCoreSerializer() {
    return
}
