/*
 * Builds AnalyticsRepositoryImpl from a Context, an AnalyticsHelper that is resolved lazily, and a
 * CoroutineScope. Unlike the other two inputs, get() does not call the helper's provider; it wraps
 * it, so the helper is created only when the repository first asks for it.
 */
package com.galrifen.jbl.core.data.repository.analytics;

import android.content.Context;

import com.galrifen.jbl.core.analytics.AnalyticsHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsRepositoryImpl_Factory implements Factory<AnalyticsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  public AnalyticsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider, Provider<CoroutineScope> appScopeProvider) {
    this.contextProvider = contextProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public AnalyticsRepositoryImpl get() {
    // DoubleCheck.lazy calls the provider at most once, on the first Lazy.get(), and caches the
    // result. A new Lazy is made on each call, so each repository holds its own cached helper.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(analyticsHelperProvider), appScopeProvider.get());
  }

  public static AnalyticsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider, Provider<CoroutineScope> appScopeProvider) {
    return new AnalyticsRepositoryImpl_Factory(contextProvider, analyticsHelperProvider, appScopeProvider);
  }

  public static AnalyticsRepositoryImpl newInstance(Context context,
      Lazy<AnalyticsHelper> analyticsHelper, CoroutineScope appScope) {
    return new AnalyticsRepositoryImpl(context, analyticsHelper, appScope);
  }
}
