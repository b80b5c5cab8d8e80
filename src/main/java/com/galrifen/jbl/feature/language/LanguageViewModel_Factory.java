/*
 * Builds LanguageViewModel instances for Dagger. The factory holds two providers, and on each
 * get() it pulls one LanguageRepository and one SavedStateHandle from them. It passes both to
 * newInstance, which calls the view model constructor.
 */
package com.galrifen.jbl.feature.language;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.language.LanguageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguageViewModel_Factory implements Factory<LanguageViewModel> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LanguageViewModel_Factory(Provider<LanguageRepository> languageRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LanguageViewModel get() {
    // Each call asks both providers again, so whether instances are shared depends on how those
    // providers are scoped, not on this factory.
    return newInstance(languageRepositoryProvider.get(), handleProvider.get());
  }

  public static LanguageViewModel_Factory create(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LanguageViewModel_Factory(languageRepositoryProvider, handleProvider);
  }

  public static LanguageViewModel newInstance(LanguageRepository languageRepository,
      SavedStateHandle handle) {
    return new LanguageViewModel(languageRepository, handle);
  }
}
