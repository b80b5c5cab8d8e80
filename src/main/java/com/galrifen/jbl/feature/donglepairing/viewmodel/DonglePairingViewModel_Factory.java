/*
 * Builds DonglePairingViewModel instances for Dagger from six providers: three repositories, a
 * GetMonoUseCase, a SavedStateHandle and a DeviceManager. The providers are fixed at construction,
 * either directly or through create. Every get call pulls one value from each provider and passes
 * them to newInstance. newInstance takes DeviceManager last, but the ViewModel constructor expects
 * it fourth, so the reordering there must be kept in step when the constructor changes.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.DonglePairingRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

public final class DonglePairingViewModel_Factory implements Factory<DonglePairingViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<DonglePairingRepository> donglePairingRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Provider for the DeviceManager; last in this class's own order but fourth among the ViewModel
   * constructor's arguments.
   */
  private final Provider<DeviceManager> deviceManagerProvider;

  public DonglePairingViewModel_Factory(Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<DonglePairingRepository> donglePairingRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.donglePairingRepositoryProvider = donglePairingRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public DonglePairingViewModel get() {
    // A new ViewModel is built on each call, with the providers asked left to right in field
    // order; a provider that throws stops the build.
    return newInstance(quantumDeviceRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), donglePairingRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get(), deviceManagerProvider.get());
  }

  public static DonglePairingViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<DonglePairingRepository> donglePairingRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new DonglePairingViewModel_Factory(quantumDeviceRepositoryProvider, deviceStatusRepositoryProvider, donglePairingRepositoryProvider, getMonoUseCaseProvider, handleProvider, deviceManagerProvider);
  }

  public static DonglePairingViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceStatusRepository deviceStatusRepository,
      DonglePairingRepository donglePairingRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle, DeviceManager deviceManager) {
    // Arguments are reordered for the constructor. deviceManager moves from sixth parameter to
    // fourth argument. getMonoUseCase and handle move from fourth and fifth to fifth and sixth.
    return new DonglePairingViewModel(quantumDeviceRepository, deviceStatusRepository, donglePairingRepository, deviceManager, getMonoUseCase, handle);
  }
}
