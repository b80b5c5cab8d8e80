/*
 * Supplies PresetEqualizerDataSourceImpl objects through Dagger's Factory interface, holding one
 * provider for each constructor argument: a Context, the dispatcher passed as ioDispatcher, and
 * Json. create wraps the three providers in a factory, get() resolves them, and newInstance makes
 * the actual constructor call.
 */
package com.galrifen.jbl.core.data.repository.device.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class PresetEqualizerDataSourceImpl_Factory implements Factory<PresetEqualizerDataSourceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Json> jsonProvider;

  public PresetEqualizerDataSourceImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public PresetEqualizerDataSourceImpl get() {
    // Each call resolves the context, dispatcher and Json providers in that order and returns a
    // fresh data source, since nothing here is cached.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), jsonProvider.get());
  }

  public static PresetEqualizerDataSourceImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    return new PresetEqualizerDataSourceImpl_Factory(contextProvider, ioDispatcherProvider, jsonProvider);
  }

  public static PresetEqualizerDataSourceImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher, Json json) {
    return new PresetEqualizerDataSourceImpl(context, ioDispatcher, json);
  }
}
