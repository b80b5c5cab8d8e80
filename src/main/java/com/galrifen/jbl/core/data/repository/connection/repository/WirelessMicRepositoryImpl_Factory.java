/*
 * Builds WirelessMicRepositoryImpl instances for dependency injection from a DeviceManager
 * provider and a DataHolder provider that are stored once and resolved only when get() is called.
 * get() takes one value from each and passes them to newInstance(), which invokes the constructor.
 * newInstance() can also be called directly with ready-made objects, skipping the providers.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WirelessMicRepositoryImpl_Factory implements Factory<WirelessMicRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public WirelessMicRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public WirelessMicRepositoryImpl get() {
    // A new repository is constructed per call, with deviceManagerProvider queried first.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static WirelessMicRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new WirelessMicRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static WirelessMicRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new WirelessMicRepositoryImpl(deviceManager, dataHolder);
  }
}
