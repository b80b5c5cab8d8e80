/*
 * Supplies the FirebaseAnalytics instance for injection: get() and the static
 * provideFirebaseAnalytics() both ask a new AnalyticsModule for firebaseAnalytics() and pass the
 * result through Preconditions, while create() returns one shared factory.
 */
package com.galrifen.jbl.core.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics();
  }

  public static AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseAnalytics provideFirebaseAnalytics() {
    // A null from firebaseAnalytics() throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(new AnalyticsModule().firebaseAnalytics());
  }

  /**
   * The holder defers building INSTANCE until create() first reads it, and class initialization
   * makes that happen once.
   */
  private static final class InstanceHolder {
    private static final AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory INSTANCE = new AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory();
  }
}
