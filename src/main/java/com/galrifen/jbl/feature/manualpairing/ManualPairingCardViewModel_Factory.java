/*
 * Builds ManualPairingCardViewModel instances from a device status repository, a wireless mic
 * repository, a mono use case and a SavedStateHandle. The four Providers are stored by the
 * constructor or by create. Each get call resolves them all and passes the values to newInstance,
 * which alone invokes the constructor.
 */
package com.galrifen.jbl.feature.manualpairing;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualPairingCardViewModel_Factory implements Factory<ManualPairingCardViewModel> {
  /**
   * No dependency is fetched while the factory is built. The stored Providers are first queried
   * when get runs.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  /**
   * This is the WirelessMicRepository from the device repository package, a different type from
   * the one used by the mic gain factory.
   */
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public ManualPairingCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public ManualPairingCardViewModel get() {
    // Every call queries all four Providers and returns a new view model. The handle comes from
    // handleProvider on each call rather than being reused.
    return newInstance(deviceStatusRepositoryProvider.get(), wirelessMicRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static ManualPairingCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    // The factory only stores the given Providers and does not validate them.
    return new ManualPairingCardViewModel_Factory(deviceStatusRepositoryProvider, wirelessMicRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static ManualPairingCardViewModel newInstance(DeviceStatusRepository deviceStatusRepository,
      WirelessMicRepository wirelessMicRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    // The values go to the constructor unchanged and in this order, so the parameter lists must
    // stay aligned.
    return new ManualPairingCardViewModel(deviceStatusRepository, wirelessMicRepository, getMonoUseCase, handle);
  }
}
