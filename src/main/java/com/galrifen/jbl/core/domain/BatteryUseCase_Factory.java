/*
 * Creates BatteryUseCase instances for dependency injection from three providers: products,
 * Quantum devices and battery data. get() resolves each provider in turn and passes the results to
 * newInstance, which forwards them to the constructor in the same order. create() wraps the
 * providers in a new factory.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.BatteryRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryUseCase_Factory implements Factory<BatteryUseCase> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<BatteryRepository> batteryRepositoryProvider;

  public BatteryUseCase_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.batteryRepositoryProvider = batteryRepositoryProvider;
  }

  @Override
  public BatteryUseCase get() {
    // Providers are resolved in field order, product then device then battery, and again on every
    // call. A failure in any of them propagates out of get() before the use case is built.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), batteryRepositoryProvider.get());
  }

  public static BatteryUseCase_Factory create(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider) {
    return new BatteryUseCase_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, batteryRepositoryProvider);
  }

  /**
   * Takes already resolved repositories and does not touch any provider.
   */
  public static BatteryUseCase newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository, BatteryRepository batteryRepository) {
    return new BatteryUseCase(productRepository, quantumDeviceRepository, batteryRepository);
  }
}
