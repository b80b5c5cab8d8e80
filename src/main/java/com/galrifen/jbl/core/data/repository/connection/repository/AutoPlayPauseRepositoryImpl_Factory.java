/*
 * Builds AutoPlayPauseRepositoryImpl objects from a DeviceManager provider and a DataHolder
 * provider. The providers are kept as given and queried only inside get(), deviceManager first and
 * dataHolder second. That order matches the parameters of newInstance() and of the constructor it
 * calls, and because the two types differ, passing them the wrong way round does not compile.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoPlayPauseRepositoryImpl_Factory implements Factory<AutoPlayPauseRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public AutoPlayPauseRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public AutoPlayPauseRepositoryImpl get() {
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static AutoPlayPauseRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new AutoPlayPauseRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static AutoPlayPauseRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new AutoPlayPauseRepositoryImpl(deviceManager, dataHolder);
  }
}
