/*
 * Builds GetProductCardOrderingUseCase instances for dependency injection from a Quantum device
 * repository and a product repository. get() resolves both providers, device first, each time it
 * is called and hands them to newInstance. create() wraps the two providers in a new factory.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProductCardOrderingUseCase_Factory implements Factory<GetProductCardOrderingUseCase> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public GetProductCardOrderingUseCase_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public GetProductCardOrderingUseCase get() {
    // Each call builds a new use case; no instance is kept in this factory.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static GetProductCardOrderingUseCase_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new GetProductCardOrderingUseCase_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider);
  }

  /**
   * Usable directly when both repositories are already resolved.
   */
  public static GetProductCardOrderingUseCase newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository) {
    return new GetProductCardOrderingUseCase(quantumDeviceRepository, productRepository);
  }
}
