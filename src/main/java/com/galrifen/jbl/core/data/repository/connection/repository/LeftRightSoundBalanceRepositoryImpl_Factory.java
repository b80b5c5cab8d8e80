/*
 * Builds LeftRightSoundBalanceRepositoryImpl objects from five dependencies: a
 * CrFeatureConfigLoader, a ProductRepository, a QuantumDeviceRepository, a DeviceManager and a
 * DataHolder. The first three come from other packages (the cr datastore and the product and
 * device repositories). The last two are the connection-layer types shared with the other
 * repository factories here. Nothing is resolved when the factory is built; get() reads all five
 * providers on each call in constructor order, and newInstance() performs the constructor call.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.cr.datastore.CrFeatureConfigLoader;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeftRightSoundBalanceRepositoryImpl_Factory implements Factory<LeftRightSoundBalanceRepositoryImpl> {
  private final Provider<CrFeatureConfigLoader> crFeatureConfigLoaderProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public LeftRightSoundBalanceRepositoryImpl_Factory(
      Provider<CrFeatureConfigLoader> crFeatureConfigLoaderProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    this.crFeatureConfigLoaderProvider = crFeatureConfigLoaderProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public LeftRightSoundBalanceRepositoryImpl get() {
    // Java evaluates these arguments left to right. If one provider throws, the providers after it
    // are never read and no repository is built.
    return newInstance(crFeatureConfigLoaderProvider.get(), productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static LeftRightSoundBalanceRepositoryImpl_Factory create(
      Provider<CrFeatureConfigLoader> crFeatureConfigLoaderProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new LeftRightSoundBalanceRepositoryImpl_Factory(crFeatureConfigLoaderProvider, productRepositoryProvider, quantumDeviceRepositoryProvider, deviceManagerProvider, dataHolderProvider);
  }

  /**
   * Parameter order here must match the constructor's; all five types are distinct, so a mismatch
   * is caught when compiling rather than at run time.
   */
  public static LeftRightSoundBalanceRepositoryImpl newInstance(
      CrFeatureConfigLoader crFeatureConfigLoader, ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository, DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new LeftRightSoundBalanceRepositoryImpl(crFeatureConfigLoader, productRepository, quantumDeviceRepository, deviceManager, dataHolder);
  }
}
