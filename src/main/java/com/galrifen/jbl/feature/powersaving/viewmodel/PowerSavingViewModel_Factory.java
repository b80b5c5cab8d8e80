/*
 * Builds PowerSavingViewModel from five providers. create() or the constructor stores them, and
 * every get() draws one value from each provider, in argument order, and passes the values to
 * newInstance, which runs the view model constructor. Nothing is fetched when the factory is made,
 * so a provider that fails only shows up on get().
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.PowerSavingRepository;
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerSavingViewModel_Factory implements Factory<PowerSavingViewModel> {
  private final Provider<PowerSavingRepository> powerSavingRepositoryProvider;

  private final Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider;

  /**
   * This DeviceStatusRepository comes from the repository.device package. It is a different type
   * from the connection.repository class of the same simple name that the OTA factory uses.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public PowerSavingViewModel_Factory(
      Provider<PowerSavingRepository> powerSavingRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.powerSavingRepositoryProvider = powerSavingRepositoryProvider;
    this.autoPowerOffRepositoryProvider = autoPowerOffRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public PowerSavingViewModel get() {
    // Each of the five providers is called once per view model built.
    return newInstance(powerSavingRepositoryProvider.get(), autoPowerOffRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static PowerSavingViewModel_Factory create(
      Provider<PowerSavingRepository> powerSavingRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new PowerSavingViewModel_Factory(powerSavingRepositoryProvider, autoPowerOffRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Usable without providers. Because every parameter has a distinct type, passing arguments out
   * of order is a compile error, not a silent swap.
   */
  public static PowerSavingViewModel newInstance(PowerSavingRepository powerSavingRepository,
      AutoPowerOffRepository autoPowerOffRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    return new PowerSavingViewModel(powerSavingRepository, autoPowerOffRepository, deviceStatusRepository, getMonoUseCase, handle);
  }
}
