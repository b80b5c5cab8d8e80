/*
 * Supplies GetMonoModeUseCase through dependency injection from a device status repository and
 * another use case, GetProductUseCase. get() resolves both providers on every call before handing
 * them to newInstance.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates GetMonoModeUseCase from the device status repository and the product use case.
 */
public final class GetMonoModeUseCase_Factory implements Factory<GetMonoModeUseCase> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  /**
   * Resolving this provider builds a GetProductUseCase through its own binding, so each get() here
   * may create a new one unless that binding is scoped.
   */
  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  public GetMonoModeUseCase_Factory(Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
  }

  @Override
  public GetMonoModeUseCase get() {
    return newInstance(deviceStatusRepositoryProvider.get(), getProductUseCaseProvider.get());
  }

  public static GetMonoModeUseCase_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider) {
    // No validation happens; the providers are only stored.
    return new GetMonoModeUseCase_Factory(deviceStatusRepositoryProvider, getProductUseCaseProvider);
  }

  public static GetMonoModeUseCase newInstance(DeviceStatusRepository deviceStatusRepository,
      GetProductUseCase getProductUseCase) {
    // Arguments follow the constructor order: device status, then product use case. Each has a
    // distinct type.
    return new GetMonoModeUseCase(deviceStatusRepository, getProductUseCase);
  }
}
