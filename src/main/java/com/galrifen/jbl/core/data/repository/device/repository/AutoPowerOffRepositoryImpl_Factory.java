/*
 * Supplies AutoPowerOffRepositoryImpl objects through Dagger's Factory interface from a
 * DeviceManager provider and a DataHolder provider. get() resolves both, device manager first, and
 * passes them to newInstance, which calls the repository constructor in that same order.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoPowerOffRepositoryImpl_Factory implements Factory<AutoPowerOffRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public AutoPowerOffRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public AutoPowerOffRepositoryImpl get() {
    // No instance is kept, so every get() call yields a separate repository wired to whatever the
    // two providers return at that moment.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static AutoPowerOffRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new AutoPowerOffRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static AutoPowerOffRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new AutoPowerOffRepositoryImpl(deviceManager, dataHolder);
  }
}
