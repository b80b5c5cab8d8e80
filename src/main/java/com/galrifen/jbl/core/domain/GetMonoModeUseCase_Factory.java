package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates GetMonoModeUseCase from the product and device repositories plus a DataHolder.
 */
public final class GetMonoModeUseCase_Factory implements Factory<GetMonoModeUseCase> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public GetMonoModeUseCase_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public GetMonoModeUseCase get() {
    // Every call re-queries all three providers, left to right, and returns a new
    // GetMonoModeUseCase.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), dataHolderProvider.get());
  }

  public static GetMonoModeUseCase_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DataHolder> dataHolderProvider) {
    return new GetMonoModeUseCase_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, dataHolderProvider);
  }

  public static GetMonoModeUseCase newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository, DataHolder dataHolder) {
    // Arguments follow the constructor order: product, device, then DataHolder. Each has a
    // distinct type.
    return new GetMonoModeUseCase(productRepository, quantumDeviceRepository, dataHolder);
  }
}
