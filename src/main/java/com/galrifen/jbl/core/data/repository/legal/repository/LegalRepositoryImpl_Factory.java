/*
 * Supplies LegalRepositoryImpl objects to Dagger from five dependencies: a Context, a Json
 * instance, an IO dispatcher, a preferences data source and a network data source. The constructor
 * and create store the five providers unchanged. get() resolves each provider in turn and passes
 * the values to newInstance, which calls the repository constructor in the same order.
 */
package com.galrifen.jbl.core.data.repository.legal.repository;

import android.content.Context;

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;
import com.galrifen.jbl.core.network.NetworkDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.Json;

public final class LegalRepositoryImpl_Factory implements Factory<LegalRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  /**
   * The constructor only stores the providers and calls none of them, so a dependency that cannot
   * be resolved shows up later, on get(), not here.
   */
  public LegalRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<Json> jsonProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  /**
   * Resolves the providers left to right, from the context first to the network data source last,
   * then builds a new repository, so each call yields a separate instance.
   */
  @Override
  public LegalRepositoryImpl get() {
    return newInstance(contextProvider.get(), jsonProvider.get(), ioDispatcherProvider.get(), quantumPreferencesDataSourceProvider.get(), networkDataSourceProvider.get());
  }

  public static LegalRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<Json> jsonProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new LegalRepositoryImpl_Factory(contextProvider, jsonProvider, ioDispatcherProvider, quantumPreferencesDataSourceProvider, networkDataSourceProvider);
  }

  /**
   * get() uses this method, and it can also be called directly when all five values are already at
   * hand, with no providers involved.
   */
  public static LegalRepositoryImpl newInstance(Context context, Json json,
      CoroutineDispatcher ioDispatcher, QuantumPreferencesDataSource quantumPreferencesDataSource,
      NetworkDataSource networkDataSource) {
    return new LegalRepositoryImpl(context, json, ioDispatcher, quantumPreferencesDataSource, networkDataSource);
  }
}
