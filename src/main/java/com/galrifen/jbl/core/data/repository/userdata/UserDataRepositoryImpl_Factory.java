/*
 * Builds UserDataRepositoryImpl for Dagger from a single QuantumPreferencesDataSource provider.
 * get fetches the data source on each call and hands it to newInstance, which calls the
 * constructor, while create wraps the provider in a new factory.
 */
package com.galrifen.jbl.core.data.repository.userdata;

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataRepositoryImpl_Factory implements Factory<UserDataRepositoryImpl> {
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  public UserDataRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
  }

  @Override
  public UserDataRepositoryImpl get() {
    // Nothing is cached here, so two get calls give two repositories, though both may hold the
    // same data source if the provider returns one object.
    return newInstance(quantumPreferencesDataSourceProvider.get());
  }

  public static UserDataRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider) {
    return new UserDataRepositoryImpl_Factory(quantumPreferencesDataSourceProvider);
  }

  public static UserDataRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource) {
    return new UserDataRepositoryImpl(quantumPreferencesDataSource);
  }
}
