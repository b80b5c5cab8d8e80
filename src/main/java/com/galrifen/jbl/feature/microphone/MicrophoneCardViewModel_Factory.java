/*
 * Builds MicrophoneCardViewModel instances for Dagger from six dependency providers: two device
 * repositories, the wireless mic repository, the mono use case, the product and a
 * SavedStateHandle. The static create() wires the providers into a factory. Each get() resolves
 * every provider and passes the results to the static newInstance, which calls the view model
 * constructor. newInstance can also be called directly with ready-made objects when no providers
 * are involved.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.data.datasource.model.Product;

public final class MicrophoneCardViewModel_Factory implements Factory<MicrophoneCardViewModel> {
  /**
   * Providers are stored unresolved, so building the factory creates no repositories; they are
   * fetched only inside get().
   */
  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<Product> productProvider;

  public MicrophoneCardViewModel_Factory(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DeviceStatusRepository> deviceStatusRepositoryProvider, Provider<WirelessMicRepository> wirelessMicRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<Product> productProvider) {
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.handleProvider = handleProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.productProvider = productProvider;
  }

  @Override
  public MicrophoneCardViewModel get() {
    // Every call asks each provider again, so whether two view models share a repository depends
    // on how the providers are scoped, not on this factory.
    return newInstance(deviceInfoRepositoryProvider.get(), handleProvider.get(), deviceStatusRepositoryProvider.get(), wirelessMicRepositoryProvider.get(), getMonoUseCaseProvider.get(), productProvider.get());
  }

  public static MicrophoneCardViewModel_Factory create(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DeviceStatusRepository> deviceStatusRepositoryProvider, Provider<WirelessMicRepository> wirelessMicRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<Product> productProvider) {
    return new MicrophoneCardViewModel_Factory(deviceInfoRepositoryProvider, handleProvider, deviceStatusRepositoryProvider, wirelessMicRepositoryProvider, getMonoUseCaseProvider, productProvider);
  }

  public static MicrophoneCardViewModel newInstance(DeviceInfoRepository deviceInfoRepository,
      SavedStateHandle handle, DeviceStatusRepository deviceStatusRepository, WirelessMicRepository wirelessMicRepository, GetMonoUseCase getMonoUseCase, Product product) {
    // The constructor order differs from newInstance's parameters: the status repository goes
    // first and the handle last. A change to either signature must keep this mapping aligned by
    // type.
    return new MicrophoneCardViewModel(deviceStatusRepository, deviceInfoRepository, wirelessMicRepository, getMonoUseCase, product, handle);
  }
}
