/*
 * Builds CheckMyBestFitRepositoryImpl objects from a DataHolder provider and a DeviceManager
 * provider. Unlike the other two-dependency repository factories here, this one takes the
 * DataHolder first. It keeps that order in the fields, create(), get() and newInstance() alike,
 * because it is the order the CheckMyBestFitRepositoryImpl constructor takes.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckMyBestFitRepositoryImpl_Factory implements Factory<CheckMyBestFitRepositoryImpl> {
  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  public CheckMyBestFitRepositoryImpl_Factory(Provider<DataHolder> dataHolderProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public CheckMyBestFitRepositoryImpl get() {
    // Both providers are read on each call, so the repository receives the dependencies they
    // return at that moment.
    return newInstance(dataHolderProvider.get(), deviceManagerProvider.get());
  }

  public static CheckMyBestFitRepositoryImpl_Factory create(
      Provider<DataHolder> dataHolderProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new CheckMyBestFitRepositoryImpl_Factory(dataHolderProvider, deviceManagerProvider);
  }

  public static CheckMyBestFitRepositoryImpl newInstance(DataHolder dataHolder,
      DeviceManager deviceManager) {
    return new CheckMyBestFitRepositoryImpl(dataHolder, deviceManager);
  }
}
