/*
 * Builds the Koin analytics module: one FirebaseAnalytics from AnalyticsModule and one
 * FirebaseAnalyticsHelper, both as singles.
 */
package org.koin.ksp.generated

import com.google.firebase.analytics.FirebaseAnalytics
import com.galrifen.jbl.core.analytics.AnalyticsHelper
import com.galrifen.jbl.core.analytics.AnalyticsModule
import com.galrifen.jbl.core.analytics.FirebaseAnalyticsHelper
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun AnalyticsModule.getModule(): Module = getCom_quantum_jbl_core_analytics_AnalyticsModule()

public fun getCom_quantum_jbl_core_analytics_AnalyticsModule(): Module = module {
    // Created once when the module is built and captured by the definition below.
    val mAnalyticsModule: AnalyticsModule = AnalyticsModule()
    single<FirebaseAnalytics> { mAnalyticsModule.firebaseAnalytics() }.bind(FirebaseAnalytics::class)
    // bind also registers the helper under AnalyticsHelper, so both types return the same single
    // instance.
    single<FirebaseAnalyticsHelper> { FirebaseAnalyticsHelper(get()) }.bind(AnalyticsHelper::class)
}
