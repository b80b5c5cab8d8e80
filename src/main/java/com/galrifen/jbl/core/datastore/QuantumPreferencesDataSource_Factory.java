/*
 * Builds QuantumPreferencesDataSource instances for dependency injection. get() asks the held
 * provider for the DataStore of UserPreferences and hands it to newInstance, which calls the
 * constructor. create() is the static way to wrap a provider in this factory.
 */
package com.galrifen.jbl.core.datastore;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuantumPreferencesDataSource_Factory implements Factory<QuantumPreferencesDataSource> {
  private final Provider<DataStore<UserPreferences>> userPreferencesProvider;

  public QuantumPreferencesDataSource_Factory(
      Provider<DataStore<UserPreferences>> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public QuantumPreferencesDataSource get() {
    // The provider is queried again on every get(), so whether instances share one DataStore
    // depends on how that binding is scoped.
    return newInstance(userPreferencesProvider.get());
  }

  public static QuantumPreferencesDataSource_Factory create(
      Provider<DataStore<UserPreferences>> userPreferencesProvider) {
    return new QuantumPreferencesDataSource_Factory(userPreferencesProvider);
  }

  public static QuantumPreferencesDataSource newInstance(
      DataStore<UserPreferences> userPreferences) {
    return new QuantumPreferencesDataSource(userPreferences);
  }
}
