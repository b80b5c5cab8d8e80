/*
 * Builds FindMyBudsRepositoryImpl objects that depend on a DeviceManager and a DataHolder. The
 * constructor and create() only record the providers. get() resolves deviceManager, then
 * dataHolder, and passes them by position to newInstance(), which returns a new
 * FindMyBudsRepositoryImpl each time.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindMyBudsRepositoryImpl_Factory implements Factory<FindMyBudsRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  /**
   * Providers are stored without null checks, so a null one fails later, at get(), with a
   * NullPointerException.
   */
  public FindMyBudsRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public FindMyBudsRepositoryImpl get() {
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static FindMyBudsRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new FindMyBudsRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static FindMyBudsRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new FindMyBudsRepositoryImpl(deviceManager, dataHolder);
  }
}
