/*
 * Supplies SupportRepositoryImpl instances for dependency injection from a DeviceManager provider
 * and a DataHolder provider that are stored at construction and left unresolved. get() pulls one
 * value from each and passes them to newInstance(), which invokes the constructor. create() is a
 * static shortcut for the factory constructor.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportRepositoryImpl_Factory implements Factory<SupportRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public SupportRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public SupportRepositoryImpl get() {
    // A new SupportRepositoryImpl is created per call, with the device manager fetched before the
    // data holder.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static SupportRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new SupportRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static SupportRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new SupportRepositoryImpl(deviceManager, dataHolder);
  }
}
