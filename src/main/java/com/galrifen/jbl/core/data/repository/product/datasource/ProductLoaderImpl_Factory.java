/*
 * Supplies ProductLoaderImpl objects to Dagger from a Context, an IO dispatcher and a Json
 * instance. Each get() call resolves the three providers and passes them to newInstance, which
 * calls the loader constructor, so every call returns a new loader.
 */
package com.galrifen.jbl.core.data.repository.product.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class ProductLoaderImpl_Factory implements Factory<ProductLoaderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Json> jsonProvider;

  public ProductLoaderImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * The providers are called only here, never in the constructor or create, so building the
   * factory does not yet need a Context, a dispatcher or a Json instance.
   */
  @Override
  public ProductLoaderImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), jsonProvider.get());
  }

  public static ProductLoaderImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    return new ProductLoaderImpl_Factory(contextProvider, ioDispatcherProvider, jsonProvider);
  }

  public static ProductLoaderImpl newInstance(Context context, CoroutineDispatcher ioDispatcher,
      Json json) {
    return new ProductLoaderImpl(context, ioDispatcher, json);
  }
}
