/*
 * Describes the Koin analytics definitions: a FirebaseAnalytics instance with no dependencies, and
 * FirebaseAnalyticsHelper, which takes that instance and is bound as AnalyticsHelper.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.galrifen.jbl.core.analytics.firebaseAnalytics",
    binds = arrayOf("com.google.firebase.analytics.FirebaseAnalytics"),
    moduleTagId = "7us0c5:ComQuantumJblCoreAnalyticsAnalyticsModule"
)
public val _KSP_ComGoogleFirebaseAnalyticsFirebaseAnalytics: Unit get() = Unit

/**
 * Code that asks Koin for an AnalyticsHelper receives this helper, which in turn resolves the
 * FirebaseAnalytics entry above.
 */
@MetaDefinition(
    value = "com.galrifen.jbl.core.analytics.FirebaseAnalyticsHelper",
    dependencies = arrayOf("firebaseAnalytics:com.google.firebase.analytics.FirebaseAnalytics"),
    binds = arrayOf("com.galrifen.jbl.core.analytics.AnalyticsHelper"),
    moduleTagId = "7us0c5:ComQuantumJblCoreAnalyticsAnalyticsModule"
)
public val _KSP_ComQuantumJblCoreAnalyticsAnalyticsHelper: Unit get() = Unit
