/*
 * Builds GestureRepositoryImpl objects from three dependencies: a DeviceManager, a DataHolder and
 * a CustomizedGestureDataSource. The factory stores the three providers and resolves them only
 * inside get(), in the order deviceManager, dataHolder, customizedGestureDataSource. That is the
 * order newInstance() and the GestureRepositoryImpl constructor expect. The factory refers to the
 * data source only through the CustomizedGestureDataSource type, so it does not name the class
 * that supplies it.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.CustomizedGestureDataSource;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GestureRepositoryImpl_Factory implements Factory<GestureRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<CustomizedGestureDataSource> customizedGestureDataSourceProvider;

  public GestureRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider,
      Provider<CustomizedGestureDataSource> customizedGestureDataSourceProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
    this.customizedGestureDataSourceProvider = customizedGestureDataSourceProvider;
  }

  @Override
  public GestureRepositoryImpl get() {
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get(), customizedGestureDataSourceProvider.get());
  }

  public static GestureRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider,
      Provider<CustomizedGestureDataSource> customizedGestureDataSourceProvider) {
    return new GestureRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider, customizedGestureDataSourceProvider);
  }

  /**
   * Lets callers pass the three dependencies directly, bypassing the providers.
   */
  public static GestureRepositoryImpl newInstance(DeviceManager deviceManager, DataHolder dataHolder,
      CustomizedGestureDataSource customizedGestureDataSource) {
    return new GestureRepositoryImpl(deviceManager, dataHolder, customizedGestureDataSource);
  }
}
