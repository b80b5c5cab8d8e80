/*
 * Builds DonglePairingCardViewModel instances for Dagger from providers of a
 * DeviceStatusRepository, a GetMonoUseCase and a SavedStateHandle. The constructor or create
 * stores the providers. Each get call pulls one value from each provider and passes them to
 * newInstance, whose parameter order matches the ViewModel constructor.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DonglePairingCardViewModel_Factory implements Factory<DonglePairingCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public DonglePairingCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public DonglePairingCardViewModel get() {
    // Each call produces a new ViewModel; the providers are asked left to right, so if the first
    // throws, the later ones are never called.
    return newInstance(deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static DonglePairingCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new DonglePairingCardViewModel_Factory(deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static DonglePairingCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    return new DonglePairingCardViewModel(deviceStatusRepository, getMonoUseCase, handle);
  }
}
