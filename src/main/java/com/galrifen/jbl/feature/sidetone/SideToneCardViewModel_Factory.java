/*
 * Builds SideToneCardViewModel from a device info repository, a product use case and a
 * SavedStateHandle, each reached through a provider. get() resolves all three and constructs a new
 * view model on every call. create(...) stores the providers without reading them, and newInstance
 * is the direct path for callers holding resolved values.
 */
package com.galrifen.jbl.feature.sidetone;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceInfoRepository;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SideToneCardViewModel_Factory implements Factory<SideToneCardViewModel> {
  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SideToneCardViewModel_Factory(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SideToneCardViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in field order:
    // repository, use case, then handle. No result is cached.
    return newInstance(deviceInfoRepositoryProvider.get(), getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static SideToneCardViewModel_Factory create(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SideToneCardViewModel_Factory(deviceInfoRepositoryProvider, getProductUseCaseProvider, handleProvider);
  }

  public static SideToneCardViewModel newInstance(DeviceInfoRepository deviceInfoRepository,
      GetProductUseCase getProductUseCase, SavedStateHandle handle) {
    // Parameters pass to the constructor in the same order they arrive, unlike the reordered
    // settings factory.
    return new SideToneCardViewModel(deviceInfoRepository, getProductUseCase, handle);
  }
}
