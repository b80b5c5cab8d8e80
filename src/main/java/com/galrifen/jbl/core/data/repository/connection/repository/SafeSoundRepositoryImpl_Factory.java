/*
 * Produces SafeSoundRepositoryImpl instances for dependency injection by keeping a DeviceManager
 * provider and a DataHolder provider and resolving them only inside get(). create() and the
 * constructor only store the two providers. get() passes one value from each to newInstance(),
 * which invokes the repository constructor.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SafeSoundRepositoryImpl_Factory implements Factory<SafeSoundRepositoryImpl> {
  private final Provider<DeviceManager> deviceManageProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public SafeSoundRepositoryImpl_Factory(Provider<DeviceManager> deviceManageProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManageProvider = deviceManageProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public SafeSoundRepositoryImpl get() {
    // A new SafeSoundRepositoryImpl is built on each call. deviceManageProvider is queried first,
    // then dataHolderProvider.
    return newInstance(deviceManageProvider.get(), dataHolderProvider.get());
  }

  public static SafeSoundRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManageProvider, Provider<DataHolder> dataHolderProvider) {
    return new SafeSoundRepositoryImpl_Factory(deviceManageProvider, dataHolderProvider);
  }

  public static SafeSoundRepositoryImpl newInstance(DeviceManager deviceManage,
      DataHolder dataHolder) {
    return new SafeSoundRepositoryImpl(deviceManage, dataHolder);
  }
}
