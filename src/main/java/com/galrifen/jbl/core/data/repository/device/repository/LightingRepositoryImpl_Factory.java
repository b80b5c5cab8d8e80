/*
 * Supplies LightingRepositoryImpl objects through Dagger's Factory interface from five providers:
 * QuantumPreferencesDataSource, PresetLightingDataSource, ProductRepository, DeviceManager and
 * DataHolder. It follows the equalizer repository factory but has no device repository and no
 * DAOs. get() resolves the providers and passes them to newInstance, the only place in this class
 * that calls the LightingRepositoryImpl constructor.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.device.datasource.PresetLightingDataSource;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightingRepositoryImpl_Factory implements Factory<LightingRepositoryImpl> {
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  private final Provider<PresetLightingDataSource> presetLightingDataSourceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  /**
   * All five parameter types differ, so a mismatch between this list, create and newInstance
   * surfaces as a compile error rather than silent miswiring. DeviceManager comes before
   * DataHolder here, the same order as in the auto power off factory.
   */
  public LightingRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<PresetLightingDataSource> presetLightingDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
    this.presetLightingDataSourceProvider = presetLightingDataSourceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public LightingRepositoryImpl get() {
    // Makes one get() per provider, evaluated left to right, and returns a fresh repository on
    // every call, since the factory stores no result.
    return newInstance(quantumPreferencesDataSourceProvider.get(), presetLightingDataSourceProvider.get(), productRepositoryProvider.get(), deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static LightingRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<PresetLightingDataSource> presetLightingDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new LightingRepositoryImpl_Factory(quantumPreferencesDataSourceProvider, presetLightingDataSourceProvider, productRepositoryProvider, deviceManagerProvider, dataHolderProvider);
  }

  /**
   * Constructs the repository from values that are already resolved, without consulting any
   * provider.
   */
  public static LightingRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource,
      PresetLightingDataSource presetLightingDataSource, ProductRepository productRepository,
      DeviceManager deviceManager, DataHolder dataHolder) {
    return new LightingRepositoryImpl(quantumPreferencesDataSource, presetLightingDataSource, productRepository, deviceManager, dataHolder);
  }
}
