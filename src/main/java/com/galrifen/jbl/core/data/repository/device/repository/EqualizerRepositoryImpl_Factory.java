/*
 * Supplies EqualizerRepositoryImpl objects through Dagger's Factory interface, combining eight
 * dependencies: a QuantumPreferencesDataSource, a PresetEqualizerDataSource, ProductRepository,
 * QuantumDeviceRepository, two DAOs (TransactionRunnerDao and CustomEqualizerDao), a DataHolder
 * and a DeviceManager. Each dependency is held as a provider and resolved only inside get(), which
 * hands the eight values to newInstance. The data source field is typed as the
 * PresetEqualizerDataSource interface, so the implementation that arrives depends on how that
 * interface is bound.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.device.datasource.PresetEqualizerDataSource;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao;
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao;
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqualizerRepositoryImpl_Factory implements Factory<EqualizerRepositoryImpl> {
  /**
   * The provider fields are final and assigned once in the constructor, so a factory always
   * resolves from the same eight providers it was built with.
   */
  private final Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider;

  private final Provider<PresetEqualizerDataSource> presetEqualizerDataSourceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<TransactionRunnerDao> transactionRunnerDaoProvider;

  private final Provider<CustomEqualizerDao> customEqualizerDaoProvider;

  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The parameter order is identical here, in create and in newInstance. Because all eight types
   * differ, a mismatch between these lists shows up as a compile error rather than a wrong
   * dependency.
   */
  public EqualizerRepositoryImpl_Factory(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<PresetEqualizerDataSource> presetEqualizerDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<TransactionRunnerDao> transactionRunnerDaoProvider,
      Provider<CustomEqualizerDao> customEqualizerDaoProvider,
      Provider<DataHolder> dataHolderProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.quantumPreferencesDataSourceProvider = quantumPreferencesDataSourceProvider;
    this.presetEqualizerDataSourceProvider = presetEqualizerDataSourceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.transactionRunnerDaoProvider = transactionRunnerDaoProvider;
    this.customEqualizerDaoProvider = customEqualizerDaoProvider;
    this.dataHolderProvider = dataHolderProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public EqualizerRepositoryImpl get() {
    // Calls each provider's get() exactly once, in declaration order from the preferences data
    // source to the device manager, and returns a new repository on every call.
    return newInstance(quantumPreferencesDataSourceProvider.get(), presetEqualizerDataSourceProvider.get(), productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), transactionRunnerDaoProvider.get(), customEqualizerDaoProvider.get(), dataHolderProvider.get(), deviceManagerProvider.get());
  }

  public static EqualizerRepositoryImpl_Factory create(
      Provider<QuantumPreferencesDataSource> quantumPreferencesDataSourceProvider,
      Provider<PresetEqualizerDataSource> presetEqualizerDataSourceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<TransactionRunnerDao> transactionRunnerDaoProvider,
      Provider<CustomEqualizerDao> customEqualizerDaoProvider,
      Provider<DataHolder> dataHolderProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new EqualizerRepositoryImpl_Factory(quantumPreferencesDataSourceProvider, presetEqualizerDataSourceProvider, productRepositoryProvider, quantumDeviceRepositoryProvider, transactionRunnerDaoProvider, customEqualizerDaoProvider, dataHolderProvider, deviceManagerProvider);
  }

  /**
   * Builds the repository from already resolved values without touching any provider.
   */
  public static EqualizerRepositoryImpl newInstance(
      QuantumPreferencesDataSource quantumPreferencesDataSource,
      PresetEqualizerDataSource presetEqualizerDataSource, ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository, TransactionRunnerDao transactionRunnerDao,
      CustomEqualizerDao customEqualizerDao, DataHolder dataHolder, DeviceManager deviceManager) {
    return new EqualizerRepositoryImpl(quantumPreferencesDataSource, presetEqualizerDataSource, productRepository, quantumDeviceRepository, transactionRunnerDao, customEqualizerDao, dataHolder, deviceManager);
  }
}
