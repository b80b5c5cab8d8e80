/*
 * Creates AscRepositoryImpl instances for Dagger from three dependencies: a DeviceManager, a
 * QuantumPreferencesDataSource and a DataHolder. The constructor only stores the providers.
 * Nothing is resolved until get(), which reads each provider once per call and hands the results
 * to newInstance() in the order the AscRepositoryImpl constructor takes them. create() wires a
 * factory from providers, and newInstance() lets callers that already hold the dependencies skip
 * the providers.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AscRepositoryImpl_Factory implements Factory<AscRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public AscRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public AscRepositoryImpl get() {
    // A null provider stored by the constructor surfaces only here, as a NullPointerException on
    // the first get().
    return newInstance(deviceManagerProvider.get(), quantumPreferencesDataSourceProvider.get(), dataHolderProvider.get());
  }

  public static AscRepositoryImpl_Factory create(Provider<DeviceManager> deviceManagerProvider,
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<DataHolder> dataHolderProvider) {
    return new AscRepositoryImpl_Factory(deviceManagerProvider, quantumPreferencesDataSourceProvider, dataHolderProvider);
  }

  public static AscRepositoryImpl newInstance(DeviceManager deviceManager,
      QuantumPreferencesDataSource quantumPreferencesDataSource, DataHolder dataHolder) {
    return new AscRepositoryImpl(deviceManager, quantumPreferencesDataSource, dataHolder);
  }
}
