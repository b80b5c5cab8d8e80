/*
 * Builds DeviceConnectRepositoryImpl from a Context, a CoroutineScope and an SPHelper, each drawn
 * from its own Provider when get() runs. The constructor only stores the providers and get() is
 * the only place that reads them, so every get() call yields a new repository built from whatever
 * the providers return at that moment.
 */
package com.galrifen.jbl.core.data.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DeviceConnectRepositoryImpl_Factory implements Factory<DeviceConnectRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<SPHelper> spHelperProvider;

  public DeviceConnectRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<SPHelper> spHelperProvider) {
    this.contextProvider = contextProvider;
    this.appScopeProvider = appScopeProvider;
    this.spHelperProvider = spHelperProvider;
  }

  @Override
  public DeviceConnectRepositoryImpl get() {
    return newInstance(contextProvider.get(), appScopeProvider.get(), spHelperProvider.get());
  }

  public static DeviceConnectRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> appScopeProvider, Provider<SPHelper> spHelperProvider) {
    return new DeviceConnectRepositoryImpl_Factory(contextProvider, appScopeProvider, spHelperProvider);
  }

  /**
   * Takes values that are already resolved instead of providers; get() routes through it, so both
   * paths build the repository the same way.
   */
  public static DeviceConnectRepositoryImpl newInstance(Context context, CoroutineScope appScope,
      SPHelper spHelper) {
    return new DeviceConnectRepositoryImpl(context, appScope, spHelper);
  }
}
