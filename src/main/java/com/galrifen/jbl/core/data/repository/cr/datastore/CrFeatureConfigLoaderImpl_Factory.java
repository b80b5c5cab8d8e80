/*
 * Builds CrFeatureConfigLoaderImpl objects for Dagger's Factory interface from three providers: an
 * Android Context, a CoroutineDispatcher and a kotlinx Json instance. get() pulls one value from
 * each provider and passes them through newInstance, so injected and direct construction share the
 * same constructor call.
 */
package com.galrifen.jbl.core.data.repository.cr.datastore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class CrFeatureConfigLoaderImpl_Factory implements Factory<CrFeatureConfigLoaderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Json> jsonProvider;

  public CrFeatureConfigLoaderImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public CrFeatureConfigLoaderImpl get() {
    // The providers are queried left to right on every call, and a new loader is built each time,
    // because this class keeps no cached instance.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), jsonProvider.get());
  }

  public static CrFeatureConfigLoaderImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    return new CrFeatureConfigLoaderImpl_Factory(contextProvider, ioDispatcherProvider, jsonProvider);
  }

  public static CrFeatureConfigLoaderImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher, Json json) {
    return new CrFeatureConfigLoaderImpl(context, ioDispatcher, json);
  }
}
