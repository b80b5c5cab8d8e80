/*
 * Builds AutoPowerOffSettingViewModel instances for Dagger from two providers stored at
 * construction: the auto power off repository and the saved state handle. get() reads both
 * providers and forwards them to newInstance. create wraps the providers in a new factory.
 */
package com.galrifen.jbl.feature.autopoweroff;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoPowerOffSettingViewModel_Factory implements Factory<AutoPowerOffSettingViewModel> {
  private final Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public AutoPowerOffSettingViewModel_Factory(
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.autoPowerOffRepositoryProvider = autoPowerOffRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AutoPowerOffSettingViewModel get() {
    // Each call constructs a fresh view model. The repository must come first and the handle
    // second to match the constructor's parameter order.
    return newInstance(autoPowerOffRepositoryProvider.get(), handleProvider.get());
  }

  public static AutoPowerOffSettingViewModel_Factory create(
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new AutoPowerOffSettingViewModel_Factory(autoPowerOffRepositoryProvider, handleProvider);
  }

  public static AutoPowerOffSettingViewModel newInstance(
      AutoPowerOffRepository autoPowerOffRepository, SavedStateHandle handle) {
    return new AutoPowerOffSettingViewModel(autoPowerOffRepository, handle);
  }
}
