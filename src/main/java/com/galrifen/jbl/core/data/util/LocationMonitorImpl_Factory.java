/*
 * Builds LocationMonitorImpl for Dagger from a Context provider and a CoroutineDispatcher
 * provider, resolving both on every get and handing them to newInstance. create wraps the two
 * providers in a new factory.
 */
package com.galrifen.jbl.core.data.util;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LocationMonitorImpl_Factory implements Factory<LocationMonitorImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LocationMonitorImpl_Factory(Provider<Context> appContextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LocationMonitorImpl get() {
    return newInstance(appContextProvider.get(), ioDispatcherProvider.get());
  }

  public static LocationMonitorImpl_Factory create(Provider<Context> appContextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LocationMonitorImpl_Factory(appContextProvider, ioDispatcherProvider);
  }

  public static LocationMonitorImpl newInstance(Context appContext,
      CoroutineDispatcher ioDispatcher) {
    // The constructor takes an Application, so the injected Context is cast, and if the bound
    // Context is any other kind of Context this throws ClassCastException when get runs.
    return new LocationMonitorImpl((Application) appContext, ioDispatcher);
  }
}
