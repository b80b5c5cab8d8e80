/*
 * Builds SafeSoundCardViewModel for Dagger from a SafeSoundRepository provider and a
 * SavedStateHandle provider. get() resolves both at call time and passes them to newInstance,
 * which calls the view model constructor in the same argument order. create() is a static alias
 * for the constructor.
 */
package com.galrifen.jbl.feature.safesound;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.SafeSoundRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SafeSoundCardViewModel_Factory implements Factory<SafeSoundCardViewModel> {
  private final Provider<SafeSoundRepository> repositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SafeSoundCardViewModel_Factory(Provider<SafeSoundRepository> repositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handleProvider = handleProvider;
  }

  /**
   * Both providers are asked again on every call, so each invocation yields a new
   * SafeSoundCardViewModel built from whatever instances they supply at that moment.
   */
  @Override
  public SafeSoundCardViewModel get() {
    return newInstance(repositoryProvider.get(), handleProvider.get());
  }

  public static SafeSoundCardViewModel_Factory create(
      Provider<SafeSoundRepository> repositoryProvider, Provider<SavedStateHandle> handleProvider) {
    return new SafeSoundCardViewModel_Factory(repositoryProvider, handleProvider);
  }

  public static SafeSoundCardViewModel newInstance(SafeSoundRepository repository,
      SavedStateHandle handle) {
    return new SafeSoundCardViewModel(repository, handle);
  }
}
