/*
 * Supplies a Coil ImageLoader by calling NetworkModule.imageLoader with the application context
 * and the OkHttp call factory. get() fetches the context directly but wraps the call factory
 * provider in a Dagger Lazy. imageLoader then resolves that Lazy at once, before the module call.
 */
package com.galrifen.jbl.core.network.di;

import android.app.Application;
import android.content.Context;

import coil3.ImageLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;

public final class NetworkModule_ImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Context> applicationProvider;

  private final Provider<Call.Factory> okHttpCallFactoryProvider;

  public NetworkModule_ImageLoaderFactory(Provider<Context> applicationProvider,
      Provider<Call.Factory> okHttpCallFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.okHttpCallFactoryProvider = okHttpCallFactoryProvider;
  }

  @Override
  public ImageLoader get() {
    // DoubleCheck.lazy memoizes the first value the provider returns, for as long as this Lazy
    // exists.
    return imageLoader(applicationProvider.get(), DoubleCheck.lazy(okHttpCallFactoryProvider));
  }

  public static NetworkModule_ImageLoaderFactory create(Provider<Context> applicationProvider,
      Provider<Call.Factory> okHttpCallFactoryProvider) {
    return new NetworkModule_ImageLoaderFactory(applicationProvider, okHttpCallFactoryProvider);
  }

  public static ImageLoader imageLoader(Context application, Lazy<Call.Factory> okHttpCallFactory) {
    // The cast throws ClassCastException if the bound Context is not an Application. A fresh
    // NetworkModule is created on every call.
    return Preconditions.checkNotNullFromProvides(new NetworkModule().imageLoader((Application) application, okHttpCallFactory.get(), null));
  }
}
