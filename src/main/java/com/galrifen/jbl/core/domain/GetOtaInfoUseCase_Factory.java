/*
 * Builds GetOtaInfoUseCase instances for dependency injection. Two providers, for Quantum devices
 * and OTA data, are stored at construction. get() resolves both on every call and forwards them to
 * newInstance, which calls the use case constructor with the device repository first.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.OtaRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOtaInfoUseCase_Factory implements Factory<GetOtaInfoUseCase> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  public GetOtaInfoUseCase_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
  }

  @Override
  public GetOtaInfoUseCase get() {
    // The device repository is resolved before the OTA repository; if the first provider throws,
    // the second is never asked.
    return newInstance(quantumDeviceRepositoryProvider.get(), otaRepositoryProvider.get());
  }

  public static GetOtaInfoUseCase_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider) {
    return new GetOtaInfoUseCase_Factory(quantumDeviceRepositoryProvider, otaRepositoryProvider);
  }

  /**
   * Usable directly when both repositories are already resolved, with no provider involved.
   */
  public static GetOtaInfoUseCase newInstance(QuantumDeviceRepository quantumDeviceRepository,
      OtaRepository otaRepository) {
    return new GetOtaInfoUseCase(quantumDeviceRepository, otaRepository);
  }
}
