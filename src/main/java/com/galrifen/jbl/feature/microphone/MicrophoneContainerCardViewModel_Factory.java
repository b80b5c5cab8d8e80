/*
 * Builds MicrophoneContainerCardViewModel instances for Dagger from five providers: the product
 * use case, the device status and wireless mic repositories, the mono use case and a
 * SavedStateHandle. create() wires the providers into a factory. get() resolves each one and
 * passes the values to newInstance, which forwards them unchanged to the constructor. Unlike
 * MicrophoneCardViewModel_Factory, it takes a product use case instead of a Product value and
 * imports its repositories from the connection.repository package.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.WirelessMicRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicrophoneContainerCardViewModel_Factory implements Factory<MicrophoneContainerCardViewModel> {
  /**
   * Kept as providers so no dependency is resolved until a view model is requested through get().
   */
  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public MicrophoneContainerCardViewModel_Factory(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public MicrophoneContainerCardViewModel get() {
    // Each call fetches fresh values from every provider; sharing depends on the providers'
    // scopes.
    return newInstance(getProductUseCaseProvider.get(), deviceStatusRepositoryProvider.get(), wirelessMicRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static MicrophoneContainerCardViewModel_Factory create(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new MicrophoneContainerCardViewModel_Factory(getProductUseCaseProvider, deviceStatusRepositoryProvider, wirelessMicRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static MicrophoneContainerCardViewModel newInstance(GetProductUseCase getProductUseCase,
      DeviceStatusRepository deviceStatusRepository,
      WirelessMicRepository wirelessMicRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    // Arguments reach the constructor in the same order newInstance receives them. Any change to
    // the constructor must be mirrored in newInstance, get() and create().
    return new MicrophoneContainerCardViewModel(getProductUseCase, deviceStatusRepository, wirelessMicRepository, getMonoUseCase, handle);
  }
}
