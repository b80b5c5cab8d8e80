/*
 * Supplies PowerSavingRepositoryImpl instances for dependency injection from a DeviceManager
 * provider and a DataHolder provider, resolving both only when get() is called. create() wraps the
 * two providers in a factory. get() forwards their current values to newInstance(), which calls
 * the constructor in device-manager-then-data-holder order.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerSavingRepositoryImpl_Factory implements Factory<PowerSavingRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public PowerSavingRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public PowerSavingRepositoryImpl get() {
    // Every call builds a new repository object and queries deviceManagerProvider before
    // dataHolderProvider.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static PowerSavingRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new PowerSavingRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static PowerSavingRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new PowerSavingRepositoryImpl(deviceManager, dataHolder);
  }
}
