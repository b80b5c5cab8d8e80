/*
 * Builds DeviceStatusRepositoryImpl objects, wiring in a DeviceManager and a DataHolder. The two
 * providers captured by the constructor or by create() are read on every get() call, and the
 * resolved values go to newInstance(). Only newInstance() calls the repository constructor, so a
 * change to that constructor's parameters has to be mirrored in both newInstance() and get().
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceStatusRepositoryImpl_Factory implements Factory<DeviceStatusRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public DeviceStatusRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public DeviceStatusRepositoryImpl get() {
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static DeviceStatusRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new DeviceStatusRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  /**
   * Every call returns a new repository; no instance is cached.
   */
  public static DeviceStatusRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new DeviceStatusRepositoryImpl(deviceManager, dataHolder);
  }
}
