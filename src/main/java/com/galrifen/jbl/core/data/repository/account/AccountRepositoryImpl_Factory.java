/*
 * Assembles AccountRepositoryImpl from five dependencies: an app Context, an OkHttpClient, a Json
 * instance, a CoroutineScope and the AnalyticsRepository. The constructor captures the providers
 * once, and they are resolved only inside get(), so creating this factory builds no dependency.
 * Each get() call produces a new repository.
 */
package com.galrifen.jbl.core.data.repository.account;

import android.content.Context;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class AccountRepositoryImpl_Factory implements Factory<AccountRepositoryImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AccountRepositoryImpl_Factory(Provider<Context> appContextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Json> jsonProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.httpClientProvider = httpClientProvider;
    this.jsonProvider = jsonProvider;
    this.appScopeProvider = appScopeProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public AccountRepositoryImpl get() {
    // Arguments are evaluated left to right, so the providers run in the listed order; if one
    // throws, the later providers are not called and no repository is built.
    return newInstance(appContextProvider.get(), httpClientProvider.get(), jsonProvider.get(), appScopeProvider.get(), analyticsRepositoryProvider.get());
  }

  public static AccountRepositoryImpl_Factory create(Provider<Context> appContextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Json> jsonProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AccountRepositoryImpl_Factory(appContextProvider, httpClientProvider, jsonProvider, appScopeProvider, analyticsRepositoryProvider);
  }

  /**
   * Takes values that are already resolved, in the same order as the repository constructor; each
   * parameter has a distinct type, so a call with the arguments out of order fails to compile.
   */
  public static AccountRepositoryImpl newInstance(Context appContext, OkHttpClient httpClient,
      Json json, CoroutineScope appScope, AnalyticsRepository analyticsRepository) {
    return new AccountRepositoryImpl(appContext, httpClient, json, appScope, analyticsRepository);
  }
}
