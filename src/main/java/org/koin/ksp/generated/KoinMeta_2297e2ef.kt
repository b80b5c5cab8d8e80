package org.koin.ksp.generated

// Empty marker functions; only their names carry information.
public fun _KSP_ComGoogleFirebaseAnalyticsFirebaseAnalytics() {
    // All these names share one package, so each may appear only once.
    return
}
public fun _KSP_ComQuantumJblCoreAnalyticsAnalyticsHelper() {
    return
}
