/*
 * Builds AutoPlayPauseCardViewModel instances for Dagger. The factory stores a provider for the
 * auto play/pause repository and one for the SavedStateHandle. Each get() call reads both and
 * forwards them to newInstance, which calls the constructor in the same order.
 */
package com.galrifen.jbl.feature.autoplaypause;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AutoPlayPauseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoPlayPauseCardViewModel_Factory implements Factory<AutoPlayPauseCardViewModel> {
  /**
   * The factory keeps the provider instead of a resolved repository. It is read again on every
   * get(), so whether view models share one repository depends on the provider's scope.
   */
  private final Provider<AutoPlayPauseRepository> autoPlayPauseRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public AutoPlayPauseCardViewModel_Factory(
      Provider<AutoPlayPauseRepository> autoPlayPauseRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.autoPlayPauseRepositoryProvider = autoPlayPauseRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AutoPlayPauseCardViewModel get() {
    return newInstance(autoPlayPauseRepositoryProvider.get(), handleProvider.get());
  }

  public static AutoPlayPauseCardViewModel_Factory create(
      Provider<AutoPlayPauseRepository> autoPlayPauseRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new AutoPlayPauseCardViewModel_Factory(autoPlayPauseRepositoryProvider, handleProvider);
  }

  public static AutoPlayPauseCardViewModel newInstance(
      AutoPlayPauseRepository autoPlayPauseRepository, SavedStateHandle handle) {
    return new AutoPlayPauseCardViewModel(autoPlayPauseRepository, handle);
  }
}
