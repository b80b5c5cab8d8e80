/*
 * Supplies SmartAudioGamingRepositoryImpl instances for dependency injection from three stored
 * providers for DataHolder, OtaStatusDataSource and DeviceManager. The providers stay unresolved
 * until get() runs, which takes one value from each and passes them to newInstance() for the
 * repository constructor. Unlike the factories that take only a device manager and a data holder,
 * this one puts the DataHolder first. That order is kept through the fields, create(), get() and
 * newInstance().
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.connection.datasource.OtaStatusDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartAudioGamingRepositoryImpl_Factory implements Factory<SmartAudioGamingRepositoryImpl> {
  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<OtaStatusDataSource> otaStatusDataSourceProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  public SmartAudioGamingRepositoryImpl_Factory(Provider<DataHolder> dataHolderProvider,
      Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.otaStatusDataSourceProvider = otaStatusDataSourceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public SmartAudioGamingRepositoryImpl get() {
    // Each call builds a new repository, querying the three providers left to right in the
    // constructor's parameter order.
    return newInstance(dataHolderProvider.get(), otaStatusDataSourceProvider.get(), deviceManagerProvider.get());
  }

  public static SmartAudioGamingRepositoryImpl_Factory create(
      Provider<DataHolder> dataHolderProvider, Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new SmartAudioGamingRepositoryImpl_Factory(dataHolderProvider, otaStatusDataSourceProvider, deviceManagerProvider);
  }

  public static SmartAudioGamingRepositoryImpl newInstance(DataHolder dataHolder,
      OtaStatusDataSource otaStatusDataSource, DeviceManager deviceManager) {
    return new SmartAudioGamingRepositoryImpl(dataHolder, otaStatusDataSource, deviceManager);
  }
}
