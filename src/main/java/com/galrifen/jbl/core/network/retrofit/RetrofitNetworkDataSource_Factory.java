/*
 * Builds a RetrofitNetworkDataSource from a Json instance and an OkHttp call factory. The call
 * factory is not resolved when the data source is built. get() wraps its provider in a Dagger
 * Lazy, and newInstance turns that into a Kotlin Lazy, so the factory is obtained only when the
 * data source first reads it.
 */
package com.galrifen.jbl.core.network.retrofit;

import com.galrifen.jbl.core.network.internal.retrofit.RetrofitNetworkDataSource;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.Call;

public final class RetrofitNetworkDataSource_Factory implements Factory<RetrofitNetworkDataSource> {
  private final Provider<Json> networkJsonProvider;

  private final Provider<Call.Factory> okhttpCallFactoryProvider;

  public RetrofitNetworkDataSource_Factory(Provider<Json> networkJsonProvider,
      Provider<Call.Factory> okhttpCallFactoryProvider) {
    this.networkJsonProvider = networkJsonProvider;
    this.okhttpCallFactoryProvider = okhttpCallFactoryProvider;
  }

  @Override
  public RetrofitNetworkDataSource get() {
    return newInstance(networkJsonProvider.get(), DoubleCheck.lazy(okhttpCallFactoryProvider));
  }

  public static RetrofitNetworkDataSource_Factory create(Provider<Json> networkJsonProvider,
      Provider<Call.Factory> okhttpCallFactoryProvider) {
    return new RetrofitNetworkDataSource_Factory(networkJsonProvider, okhttpCallFactoryProvider);
  }

  public static RetrofitNetworkDataSource newInstance(Json networkJson,
      Lazy<Call.Factory> okhttpCallFactory) {
    // The Kotlin lazy delegates to the Dagger Lazy's get, and a DoubleCheck Lazy memoizes its
    // value, so repeated reads give the same call factory.
    return new RetrofitNetworkDataSource(networkJson, kotlin.LazyKt.lazy(okhttpCallFactory::get));
  }
}
