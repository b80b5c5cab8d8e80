/*
 * Koin module that scans its package for annotated components and supplies the Firebase Analytics
 * instance as a singleton.
 */
package com.galrifen.jbl.core.analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
@ComponentScan
class AnalyticsModule {

  @Single
  fun firebaseAnalytics(): FirebaseAnalytics {
    return Firebase.analytics
  }
}
