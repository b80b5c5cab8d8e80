/*
 * Builds CustomizedGestureDataSourceImpl objects for Dagger from three providers: an Android
 * Context, a coroutine dispatcher and a kotlinx Json instance. These are passed to the constructor
 * in that order. The factory only stores the providers when it is built and reads them inside
 * get(), so each call resolves its dependencies at that moment.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class CustomizedGestureDataSourceImpl_Factory implements Factory<CustomizedGestureDataSourceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Json> jsonProvider;

  public CustomizedGestureDataSourceImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public CustomizedGestureDataSourceImpl get() {
    // Every call constructs a new data source, and the three providers are read in argument order
    // each time.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), jsonProvider.get());
  }

  public static CustomizedGestureDataSourceImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    return new CustomizedGestureDataSourceImpl_Factory(contextProvider, ioDispatcherProvider, jsonProvider);
  }

  public static CustomizedGestureDataSourceImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher, Json json) {
    return new CustomizedGestureDataSourceImpl(context, ioDispatcher, json);
  }
}
