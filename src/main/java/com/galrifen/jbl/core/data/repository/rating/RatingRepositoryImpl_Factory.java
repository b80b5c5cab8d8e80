/*
 * Supplies RatingRepositoryImpl objects to Dagger by taking a Context, a Json and a
 * QuantumPreferencesDataSource from three providers and passing them to the constructor. Callers
 * build the factory through create and then call get. The static newInstance lets code that
 * already holds the three objects build the repository without going through providers.
 */
package com.galrifen.jbl.core.data.repository.rating;

import android.content.Context;

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class RatingRepositoryImpl_Factory implements Factory<RatingRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  public RatingRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<Json> jsonProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
  }

  @Override
  public RatingRepositoryImpl get() {
    // Each call asks every provider again and constructs a new repository, so whether instances
    // are shared depends on the providers and the enclosing component, not on this factory.
    return newInstance(contextProvider.get(), jsonProvider.get(), quantumPreferencesDataSourceProvider.get());
  }

  public static RatingRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<Json> jsonProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    return new RatingRepositoryImpl_Factory(contextProvider, jsonProvider, quantumPreferencesDataSourceProvider);
  }

  public static RatingRepositoryImpl newInstance(Context context, Json json,
      QuantumPreferencesDataSource quantumPreferencesDataSource) {
    return new RatingRepositoryImpl(context, json, quantumPreferencesDataSource);
  }
}
