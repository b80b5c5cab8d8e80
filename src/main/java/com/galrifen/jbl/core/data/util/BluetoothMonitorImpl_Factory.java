/*
 * Builds BluetoothMonitorImpl for Dagger from a Context provider and a CoroutineDispatcher
 * provider. get resolves both providers in that order and passes the results to newInstance, which
 * calls the constructor, while create wraps the two providers in a new factory.
 */
package com.galrifen.jbl.core.data.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BluetoothMonitorImpl_Factory implements Factory<BluetoothMonitorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BluetoothMonitorImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BluetoothMonitorImpl get() {
    // The dispatcher is passed through as received, so which dispatcher the monitor runs on is
    // decided by the binding behind ioDispatcherProvider, not here.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static BluetoothMonitorImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BluetoothMonitorImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  public static BluetoothMonitorImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new BluetoothMonitorImpl(context, ioDispatcher);
  }
}
