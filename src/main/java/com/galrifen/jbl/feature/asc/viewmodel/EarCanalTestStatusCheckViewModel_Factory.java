/*
 * Builds EarCanalTestStatusCheckViewModel instances for Dagger. The factory keeps one provider for
 * the repository and one for the saved state. Each get() call reads both and passes them to
 * newInstance, which invokes the constructor with the same two arguments.
 */
package com.galrifen.jbl.feature.asc.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AscRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarCanalTestStatusCheckViewModel_Factory implements Factory<EarCanalTestStatusCheckViewModel> {
  /**
   * The provider is stored instead of its value, so nothing is resolved until get() runs, and each
   * call may receive a new or a shared repository depending on the provider.
   */
  private final Provider<AscRepository> ascRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public EarCanalTestStatusCheckViewModel_Factory(
      Provider<AscRepository> ascRepositoryProvider, Provider<SavedStateHandle> handleProvider) {
    this.ascRepositoryProvider = ascRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public EarCanalTestStatusCheckViewModel get() {
    return newInstance(ascRepositoryProvider.get(), handleProvider.get());
  }

  public static EarCanalTestStatusCheckViewModel_Factory create(
      Provider<AscRepository> ascRepositoryProvider, Provider<SavedStateHandle> handleProvider) {
    return new EarCanalTestStatusCheckViewModel_Factory(ascRepositoryProvider, handleProvider);
  }

  public static EarCanalTestStatusCheckViewModel newInstance(AscRepository ascRepository,
      SavedStateHandle handle) {
    return new EarCanalTestStatusCheckViewModel(ascRepository, handle);
  }
}
