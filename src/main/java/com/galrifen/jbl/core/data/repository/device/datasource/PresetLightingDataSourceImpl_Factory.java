/*
 * Supplies PresetLightingDataSourceImpl objects through Dagger's Factory interface, using the same
 * three dependencies as the equalizer preset source: a Context, a CoroutineDispatcher and a Json
 * instance. The providers are stored at construction and resolved only when get() runs, so
 * creating the factory builds no dependency.
 */
package com.galrifen.jbl.core.data.repository.device.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class PresetLightingDataSourceImpl_Factory implements Factory<PresetLightingDataSourceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Json> jsonProvider;

  public PresetLightingDataSourceImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public PresetLightingDataSourceImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), jsonProvider.get());
  }

  public static PresetLightingDataSourceImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Json> jsonProvider) {
    return new PresetLightingDataSourceImpl_Factory(contextProvider, ioDispatcherProvider, jsonProvider);
  }

  /**
   * Builds a lighting data source from values that are already resolved, skipping the providers.
   * The argument order must match the PresetLightingDataSourceImpl constructor.
   */
  public static PresetLightingDataSourceImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher, Json json) {
    return new PresetLightingDataSourceImpl(context, ioDispatcher, json);
  }
}
