/*
 * Makes GetLightingPresetsUseCase instances for dependency injection. Three providers, for Quantum
 * devices, products and lighting, are stored at construction. get() resolves all three on every
 * call and passes them to newInstance, which builds the use case. create() is the static way to
 * wrap the providers.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.LightingRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLightingPresetsUseCase_Factory implements Factory<GetLightingPresetsUseCase> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<LightingRepository> lightingRepositoryProvider;

  public GetLightingPresetsUseCase_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LightingRepository> lightingRepositoryProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.lightingRepositoryProvider = lightingRepositoryProvider;
  }

  @Override
  public GetLightingPresetsUseCase get() {
    // Every provider is resolved, in field order, before newInstance runs, so a failing provider
    // stops the call before any construction happens.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get(), lightingRepositoryProvider.get());
  }

  public static GetLightingPresetsUseCase_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<LightingRepository> lightingRepositoryProvider) {
    return new GetLightingPresetsUseCase_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider, lightingRepositoryProvider);
  }

  /**
   * Static entry for callers that already hold the repositories and need no providers.
   */
  public static GetLightingPresetsUseCase newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository,
      LightingRepository lightingRepository) {
    return new GetLightingPresetsUseCase(quantumDeviceRepository, lightingRepository);
  }
}
