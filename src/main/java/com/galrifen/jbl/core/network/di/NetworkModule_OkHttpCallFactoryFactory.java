/*
 * Supplies an OkHttp Call.Factory by passing the provided OkHttpClient to
 * NetworkModule.callFactory. get() asks the client provider on every call and builds a new
 * NetworkModule each time. create wires the factory into a graph.
 */
package com.galrifen.jbl.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class NetworkModule_OkHttpCallFactoryFactory implements Factory<Call.Factory> {
  private final Provider<OkHttpClient> httpClientProvider;

  public NetworkModule_OkHttpCallFactoryFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Call.Factory get() {
    return okHttpCallFactory(httpClientProvider.get());
  }

  public static NetworkModule_OkHttpCallFactoryFactory create(
      Provider<OkHttpClient> httpClientProvider) {
    return new NetworkModule_OkHttpCallFactoryFactory(httpClientProvider);
  }

  public static Call.Factory okHttpCallFactory(OkHttpClient httpClient) {
    // If callFactory returns null, this throws a NullPointerException here rather than passing
    // null to callers.
    return Preconditions.checkNotNullFromProvides(new NetworkModule().callFactory(httpClient));
  }
}
