/*
 * Builds EarCanalTestSettingViewModel instances for Dagger. The factory keeps one provider for
 * each constructor dependency, and each get() call takes a fresh AscRepository and
 * SavedStateHandle from them and passes both to newInstance, which calls the constructor directly.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AscRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarCanalTestSettingViewModel_Factory implements Factory<EarCanalTestSettingViewModel> {
  /**
   * Only the provider is kept, and it is queried on every get(), so the provider's own scope
   * decides whether view models share one repository.
   */
  private final Provider<AscRepository> ascRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public EarCanalTestSettingViewModel_Factory(Provider<AscRepository> ascRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.ascRepositoryProvider = ascRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public EarCanalTestSettingViewModel get() {
    return newInstance(ascRepositoryProvider.get(), handleProvider.get());
  }

  public static EarCanalTestSettingViewModel_Factory create(
      Provider<AscRepository> ascRepositoryProvider, Provider<SavedStateHandle> handleProvider) {
    return new EarCanalTestSettingViewModel_Factory(ascRepositoryProvider, handleProvider);
  }

  public static EarCanalTestSettingViewModel newInstance(AscRepository ascRepository,
      SavedStateHandle handle) {
    return new EarCanalTestSettingViewModel(ascRepository, handle);
  }
}
