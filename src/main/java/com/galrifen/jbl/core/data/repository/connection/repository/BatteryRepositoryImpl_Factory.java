/*
 * Builds BatteryRepositoryImpl objects, each needing a DeviceManager and a DataHolder. create()
 * captures the two providers in a new factory, and get() resolves both on every call and passes
 * them to newInstance(), which invokes the constructor. Each get() therefore returns a distinct
 * repository that shares whatever instances the providers return.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryRepositoryImpl_Factory implements Factory<BatteryRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public BatteryRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public BatteryRepositoryImpl get() {
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static BatteryRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new BatteryRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static BatteryRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new BatteryRepositoryImpl(deviceManager, dataHolder);
  }
}
