/*
 * Builds DeviceInfoRepositoryImpl objects from DeviceManager and DataHolder providers. The factory
 * keeps the providers rather than their values, so a repository created by get() receives
 * instances resolved at that call. newInstance() performs the plain constructor call, and create()
 * constructs the factory itself.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoRepositoryImpl_Factory implements Factory<DeviceInfoRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public DeviceInfoRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public DeviceInfoRepositoryImpl get() {
    // DeviceManager is resolved before DataHolder; swapping them would not compile, since the
    // parameter types differ.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static DeviceInfoRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new DeviceInfoRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static DeviceInfoRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new DeviceInfoRepositoryImpl(deviceManager, dataHolder);
  }
}
