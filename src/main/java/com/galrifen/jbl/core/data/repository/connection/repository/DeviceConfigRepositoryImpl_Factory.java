/*
 * Builds DeviceConfigRepositoryImpl objects from a QuantumPreferencesDataSource provider, the same
 * single-dependency shape as the debug-config factory. The provider is resolved only inside get(),
 * so constructing the factory does not touch the data source. Each get() creates a new repository
 * around whatever data source the provider returns.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceConfigRepositoryImpl_Factory implements Factory<DeviceConfigRepositoryImpl> {
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  public DeviceConfigRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
  }

  @Override
  public DeviceConfigRepositoryImpl get() {
    return newInstance(quantumPreferencesDataSourceProvider.get());
  }

  public static DeviceConfigRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    return new DeviceConfigRepositoryImpl_Factory(quantumPreferencesDataSourceProvider);
  }

  /**
   * Direct constructor call for callers that already hold a data source.
   */
  public static DeviceConfigRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource) {
    return new DeviceConfigRepositoryImpl(quantumPreferencesDataSource);
  }
}
