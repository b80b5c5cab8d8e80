/*
 * Builds GetProductUseCase instances for dependency injection from a Quantum device repository
 * provider and a product repository provider. get() resolves both, device first, on every call and
 * passes them to newInstance, which calls the constructor in that order. create() wraps the
 * providers in a new factory.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProductUseCase_Factory implements Factory<GetProductUseCase> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public GetProductUseCase_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public GetProductUseCase get() {
    // Returns a fresh use case per call; a single shared instance needs a scoped binding or a
    // caching provider.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static GetProductUseCase_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new GetProductUseCase_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider);
  }

  public static GetProductUseCase newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository) {
    return new GetProductUseCase(quantumDeviceRepository, productRepository);
  }
}
