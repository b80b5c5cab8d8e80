/*
 * Builds a CheckMyBestFitCheckingViewModel from five providers: a quantum device repository, a
 * best-fit repository, a device status repository, a GetMonoUseCase and a SavedStateHandle. The
 * providers are stored once at construction and read only inside get(), which resolves each one
 * and hands the results to the static newInstance. newInstance is the single call site of the view
 * model constructor. create() is a static alternative to calling the factory constructor directly.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckMyBestFitCheckingViewModel_Factory implements Factory<CheckMyBestFitCheckingViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public CheckMyBestFitCheckingViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    // Providers are stored instead of their values, so no dependency is resolved until get() runs.
    // Building the factory therefore has no side effects on the repositories.
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.checkMyBestFitRepositoryProvider = checkMyBestFitRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public CheckMyBestFitCheckingViewModel get() {
    // Providers are resolved in the constructor's parameter order on every call, and each call
    // builds a separate view model. Whether the repositories and use case are shared between those
    // view models depends on how each provider is bound, not on this factory.
    return newInstance(quantumDeviceRepositoryProvider.get(), checkMyBestFitRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static CheckMyBestFitCheckingViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<CheckMyBestFitRepository> checkMyBestFitRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new CheckMyBestFitCheckingViewModel_Factory(quantumDeviceRepositoryProvider, checkMyBestFitRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Takes already-resolved dependencies, so a caller can build the view model directly without
   * providers. The parameter order must stay aligned with get() above.
   */
  public static CheckMyBestFitCheckingViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository,
      CheckMyBestFitRepository checkMyBestFitRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
    return new CheckMyBestFitCheckingViewModel(quantumDeviceRepository, checkMyBestFitRepository, deviceStatusRepository, getMonoUseCase, handle);
  }
}
