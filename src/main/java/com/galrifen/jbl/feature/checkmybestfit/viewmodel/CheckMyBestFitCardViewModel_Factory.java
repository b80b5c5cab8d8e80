/*
 * Builds a CheckMyBestFitCardViewModel each time get() is called. It resolves a device status
 * repository, a GetMonoUseCase and a SavedStateHandle from the three providers stored at
 * construction and passes them to the static newInstance. newInstance is the only place that calls
 * the view model constructor, and create() is a static alternative to the factory constructor.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckMyBestFitCardViewModel_Factory implements Factory<CheckMyBestFitCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public CheckMyBestFitCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public CheckMyBestFitCardViewModel get() {
    // Each call resolves every provider again and returns a new view model, so nothing is cached
    // here. The argument order follows the view model constructor's parameter order.
    return newInstance(deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static CheckMyBestFitCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new CheckMyBestFitCardViewModel_Factory(deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static CheckMyBestFitCardViewModel newInstance(DeviceStatusRepository deviceStatusRepository,
      GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
    return new CheckMyBestFitCardViewModel(deviceStatusRepository, getMonoUseCase, handle);
  }
}
