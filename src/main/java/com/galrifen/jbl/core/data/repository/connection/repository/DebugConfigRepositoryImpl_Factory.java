/*
 * Builds DebugConfigRepositoryImpl objects whose only dependency is a
 * QuantumPreferencesDataSource. The factory holds one provider and resolves it in get() each time
 * a repository is requested, forwarding the result to newInstance(), which calls the constructor.
 * create() is the static way to obtain a factory from a provider.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugConfigRepositoryImpl_Factory implements Factory<DebugConfigRepositoryImpl> {
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  public DebugConfigRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    // A null provider is accepted here and only throws a NullPointerException once get() runs.
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
  }

  @Override
  public DebugConfigRepositoryImpl get() {
    return newInstance(quantumPreferencesDataSourceProvider.get());
  }

  public static DebugConfigRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    return new DebugConfigRepositoryImpl_Factory(quantumPreferencesDataSourceProvider);
  }

  public static DebugConfigRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource) {
    return new DebugConfigRepositoryImpl(quantumPreferencesDataSource);
  }
}
