package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;
import com.galrifen.jbl.core.data.repository.connection.repository.WirelessMicRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates GetAudioChannelUseCase from the product, device and wireless mic repositories plus a
 * DataHolder.
 */
public final class GetAudioChannelUseCase_Factory implements Factory<GetAudioChannelUseCase> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public GetAudioChannelUseCase_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public GetAudioChannelUseCase get() {
    // Every call fetches all four dependencies again, left to right, and builds a new use case.
    // Whether any dependency is shared is decided by its provider.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), wirelessMicRepositoryProvider.get(), dataHolderProvider.get());
  }

  public static GetAudioChannelUseCase_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<DataHolder> dataHolderProvider) {
    return new GetAudioChannelUseCase_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, wirelessMicRepositoryProvider, dataHolderProvider);
  }

  public static GetAudioChannelUseCase newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      WirelessMicRepository wirelessMicRepository, DataHolder dataHolder) {
    // Positional order must match the constructor: product, device, wireless mic, then DataHolder.
    // Each type is distinct, so a swapped order does not compile.
    return new GetAudioChannelUseCase(productRepository, quantumDeviceRepository, wirelessMicRepository, dataHolder);
  }
}
