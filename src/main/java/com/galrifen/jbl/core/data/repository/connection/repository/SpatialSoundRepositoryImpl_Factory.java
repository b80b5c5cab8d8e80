/*
 * Creates SpatialSoundRepositoryImpl instances for dependency injection by storing a DeviceManager
 * provider and a DataHolder provider and resolving them only when get() is called. create() builds
 * a factory around the two providers, and get() forwards one value from each to newInstance().
 * newInstance() calls the constructor, so it can also build a repository from objects already in
 * hand.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpatialSoundRepositoryImpl_Factory implements Factory<SpatialSoundRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public SpatialSoundRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public SpatialSoundRepositoryImpl get() {
    // Each call yields a fresh repository, asking deviceManagerProvider before dataHolderProvider.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static SpatialSoundRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new SpatialSoundRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static SpatialSoundRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new SpatialSoundRepositoryImpl(deviceManager, dataHolder);
  }
}
