/*
 * Builds LeftRightSoundBalanceCardViewModel instances for Dagger from six dependencies. These are
 * four repositories (device status, sound balance, OTA and quantum device), a GetMonoUseCase and a
 * SavedStateHandle. Each dependency is held as a final Provider field set once in the constructor.
 * get() pulls one value from every provider per call and passes them to newInstance, which
 * reorders them for the view model's constructor. create and newInstance are the static routes for
 * code that has providers or concrete values respectively.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository;
import com.galrifen.jbl.core.data.repository.device.OtaRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;

public final class LeftRightSoundBalanceCardViewModel_Factory implements Factory<LeftRightSoundBalanceCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Declared last, matching its position in the constructor and create() parameters, even though
   * the view model takes this dependency first.
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  public LeftRightSoundBalanceCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.leftRightSoundBalanceRepositoryProvider = leftRightSoundBalanceRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
  }

  @Override
  public LeftRightSoundBalanceCardViewModel get() {
    // Arguments go in this factory's own parameter order; newInstance, not get(), is where the
    // order changes.
    return newInstance(deviceStatusRepositoryProvider.get(), leftRightSoundBalanceRepositoryProvider.get(), otaRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get(), quantumDeviceRepositoryProvider.get());
  }

  public static LeftRightSoundBalanceCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider) {
    return new LeftRightSoundBalanceCardViewModel_Factory(deviceStatusRepositoryProvider, leftRightSoundBalanceRepositoryProvider, otaRepositoryProvider, getMonoUseCaseProvider, handleProvider, quantumDeviceRepositoryProvider);
  }

  /**
   * Static, so callers holding concrete dependencies can build the view model without providers.
   */
  public static LeftRightSoundBalanceCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository,
      LeftRightSoundBalanceRepository leftRightSoundBalanceRepository,
      OtaRepository otaRepository, GetMonoUseCase getMonoUseCase, SavedStateHandle handle, QuantumDeviceRepository quantumDeviceRepository) {
    // The constructor takes the quantum device repository first, then the other five in the order
    // this method receives them. Editing either parameter list means updating this call to match.
    return new LeftRightSoundBalanceCardViewModel(quantumDeviceRepository, deviceStatusRepository, leftRightSoundBalanceRepository, otaRepository, getMonoUseCase, handle);
  }
}
