/*
 * Builds a CheckMyBestFitStartViewModel from four providers: a best-fit repository, a device
 * status repository, a GetMonoUseCase and a SavedStateHandle. get() resolves all four and forwards
 * them to the static newInstance, the only place the view model constructor is called. create() is
 * a static alternative to the factory constructor.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckMyBestFitStartViewModel_Factory implements Factory<CheckMyBestFitStartViewModel> {
  private final Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public CheckMyBestFitStartViewModel_Factory(
      Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    // Only the providers are kept here. Each dependency is resolved later, inside get().
    this.checkMyBestFitRepositoryProvider = checkMyBestFitRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public CheckMyBestFitStartViewModel get() {
    // Every call resolves each provider once, in constructor order, and returns a new view model.
    // The factory keeps no reference to the view models it returns.
    return newInstance(checkMyBestFitRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static CheckMyBestFitStartViewModel_Factory create(
      Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new CheckMyBestFitStartViewModel_Factory(checkMyBestFitRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers. Keep the parameter order
   * in step with get().
   */
  public static CheckMyBestFitStartViewModel newInstance(
      CheckMyBestFitRepository checkMyBestFitRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
    return new CheckMyBestFitStartViewModel(checkMyBestFitRepository, deviceStatusRepository, getMonoUseCase, handle);
  }
}
