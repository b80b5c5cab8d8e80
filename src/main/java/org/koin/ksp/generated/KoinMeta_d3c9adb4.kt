package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_Coil3ImageLoader() {
    // Coil3 and Okhttp3 keep their digit; dropping it changes the name.
    return
}
public fun _KSP_ComQuantumJblCoreNetworkNetworkDataSource() {
    return
}
public fun _KSP_Okhttp3CallFactory() {
    return
}
public fun _KSP_Okhttp3OkHttpClient() {
    return
}
