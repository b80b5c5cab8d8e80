/*
 * Produces GetMonoUseCase instances for dependency injection from product, Quantum device and
 * device status repositories. The constructor keeps the three providers. get() resolves them in
 * that order on each call and passes the results to newInstance, which calls the use case
 * constructor in the same order. create() wraps providers in a new factory.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonoUseCase_Factory implements Factory<GetMonoUseCase> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  public GetMonoUseCase_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
  }

  @Override
  public GetMonoUseCase get() {
    // Nothing is cached: two get() calls give two distinct use cases, even when the repositories
    // behind them are shared.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceStatusRepositoryProvider.get());
  }

  public static GetMonoUseCase_Factory create(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    return new GetMonoUseCase_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, deviceStatusRepositoryProvider);
  }

  /**
   * Lets code that already holds the repositories build the use case without providers.
   */
  public static GetMonoUseCase newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceStatusRepository deviceStatusRepository) {
    return new GetMonoUseCase(productRepository, quantumDeviceRepository, deviceStatusRepository);
  }
}
