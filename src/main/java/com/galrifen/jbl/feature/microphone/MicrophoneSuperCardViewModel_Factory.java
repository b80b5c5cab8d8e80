/*
 * Builds MicrophoneSuperCardViewModel instances for Dagger from three providers: a device info
 * repository, the product use case and a SavedStateHandle. create() wires the providers in, get()
 * resolves all three and hands them to newInstance, and newInstance calls the constructor in the
 * same parameter order.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceInfoRepository;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicrophoneSuperCardViewModel_Factory implements Factory<MicrophoneSuperCardViewModel> {
  /**
   * None of these providers is invoked until get(); the constructor only stores them, so creating
   * the factory touches no repository.
   */
  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public MicrophoneSuperCardViewModel_Factory(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public MicrophoneSuperCardViewModel get() {
    // Each get() calls every provider again; the resulting instances are shared only if the
    // providers are scoped.
    return newInstance(deviceInfoRepositoryProvider.get(), getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static MicrophoneSuperCardViewModel_Factory create(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new MicrophoneSuperCardViewModel_Factory(deviceInfoRepositoryProvider, getProductUseCaseProvider, handleProvider);
  }

  public static MicrophoneSuperCardViewModel newInstance(
      DeviceInfoRepository deviceInfoRepository, GetProductUseCase getProductUseCase,
      SavedStateHandle handle) {
    return new MicrophoneSuperCardViewModel(deviceInfoRepository, getProductUseCase, handle);
  }
}
