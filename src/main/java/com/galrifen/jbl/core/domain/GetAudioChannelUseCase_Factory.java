/*
 * Wires GetAudioChannelUseCase into dependency injection. The four providers are fixed at
 * construction. get() resolves each one in field order on every call and hands the results to
 * newInstance, which calls the use case constructor. create() is the static route for building the
 * factory from providers.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates GetAudioChannelUseCase from the product, device and wireless mic repositories plus a
 * DeviceStatusRepository.
 */
public final class GetAudioChannelUseCase_Factory implements Factory<GetAudioChannelUseCase> {
  /**
   * Final and set once in the constructor, so the same provider serves every get() for the
   * factory's lifetime.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  public GetAudioChannelUseCase_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
  }

  @Override
  public GetAudioChannelUseCase get() {
    // A fresh use case comes back on each call; the providers decide whether the repositories
    // inside it are shared with other objects.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), wirelessMicRepositoryProvider.get(), deviceStatusRepositoryProvider.get());
  }

  public static GetAudioChannelUseCase_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    // Does no checking of the providers; a null one only surfaces as a NullPointerException when
    // get() is first called.
    return new GetAudioChannelUseCase_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, wirelessMicRepositoryProvider, deviceStatusRepositoryProvider);
  }

  public static GetAudioChannelUseCase newInstance(ProductRepository productRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      WirelessMicRepository wirelessMicRepository, DeviceStatusRepository deviceStatusRepository) {
    // Positional order must match the constructor: product, device, wireless mic, then the device status.
    // Each type is distinct, so a swapped order does not compile.
    return new GetAudioChannelUseCase(productRepository, quantumDeviceRepository, wirelessMicRepository, deviceStatusRepository);
  }
}
