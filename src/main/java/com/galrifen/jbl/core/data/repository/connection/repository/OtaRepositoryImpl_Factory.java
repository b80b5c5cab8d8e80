/*
 * Builds OtaRepositoryImpl instances for dependency injection from seven Provider handles that are
 * stored at construction and resolved only when get() runs. The static create() method wraps a set
 * of providers in a new factory. get() pulls one value from each provider and hands them to
 * newInstance(). newInstance() calls the OtaRepositoryImpl constructor directly, so it can also
 * build an instance from ready-made objects without any providers.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.connection.datasource.OtaStatusDataSource;
import com.galrifen.jbl.core.data.repository.product.datasource.OtaConfigLoader;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.database.dao.OtaFileDao;
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtaRepositoryImpl_Factory implements Factory<OtaRepositoryImpl> {
  /**
   * The provider fields are final and set only by the constructor. None of them is resolved until
   * get() is called, so creating the factory does not touch the preferences source, the OtaFileDao
   * or the device manager.
   */
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  private final Provider<OtaConfigLoader> otaConfigLoaderProvider;

  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<OtaFileDao> otaFileDaoProvider;

  private final Provider<OtaStatusDataSource> otaStatusDataSourceProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public OtaRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<OtaConfigLoader> otaConfigLoaderProvider, Provider<DataHolder> dataHolderProvider,
      Provider<OtaFileDao> otaFileDaoProvider,
      Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
    this.otaConfigLoaderProvider = otaConfigLoaderProvider;
    this.dataHolderProvider = dataHolderProvider;
    this.otaFileDaoProvider = otaFileDaoProvider;
    this.otaStatusDataSourceProvider = otaStatusDataSourceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public OtaRepositoryImpl get() {
    // Each call constructs a new OtaRepositoryImpl. Java evaluates arguments left to right, so the
    // providers are queried in order from quantumPreferencesDataSourceProvider to
    // productRepositoryProvider. If any of them throws, construction stops before the later
    // providers run.
    return newInstance(quantumPreferencesDataSourceProvider.get(), otaConfigLoaderProvider.get(), dataHolderProvider.get(), otaFileDaoProvider.get(), otaStatusDataSourceProvider.get(), deviceManagerProvider.get(), productRepositoryProvider.get());
  }

  public static OtaRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<OtaConfigLoader> otaConfigLoaderProvider, Provider<DataHolder> dataHolderProvider,
      Provider<OtaFileDao> otaFileDaoProvider,
      Provider<OtaStatusDataSource> otaStatusDataSourceProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new OtaRepositoryImpl_Factory(quantumPreferencesDataSourceProvider, otaConfigLoaderProvider, dataHolderProvider, otaFileDaoProvider, otaStatusDataSourceProvider, deviceManagerProvider, productRepositoryProvider);
  }

  /**
   * The parameter order must match the OtaRepositoryImpl constructor. All seven types differ, so a
   * swapped pair here fails to compile instead of wiring the wrong object.
   */
  public static OtaRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource, OtaConfigLoader otaConfigLoader,
      DataHolder dataHolder, OtaFileDao otaFileDao, OtaStatusDataSource otaStatusDataSource,
      DeviceManager deviceManager, ProductRepository productRepository) {
    return new OtaRepositoryImpl(quantumPreferencesDataSource, otaConfigLoader, dataHolder, otaFileDao, otaStatusDataSource, deviceManager, productRepository);
  }
}
