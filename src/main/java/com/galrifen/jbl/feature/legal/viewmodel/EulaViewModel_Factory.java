/*
 * Builds EulaViewModel instances for Dagger from three providers: a LanguageRepository, a
 * LegalRepository and a SavedStateHandle. The constructor stores them. get() reads one value from
 * each per call and passes them, in field order, to newInstance, which calls the view model
 * constructor. The static create and newInstance serve callers that hold providers or ready
 * values.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.language.LanguageRepository;
import com.galrifen.jbl.core.data.repository.legal.LegalRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EulaViewModel_Factory implements Factory<EulaViewModel> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<LegalRepository> legalRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public EulaViewModel_Factory(Provider<LanguageRepository> languageRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.legalRepositoryProvider = legalRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public EulaViewModel get() {
    // No value is cached, so two get() calls build two view models; whether repositories are
    // shared depends on their providers' scoping.
    return newInstance(languageRepositoryProvider.get(), legalRepositoryProvider.get(), handleProvider.get());
  }

  public static EulaViewModel_Factory create(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new EulaViewModel_Factory(languageRepositoryProvider, legalRepositoryProvider, handleProvider);
  }

  public static EulaViewModel newInstance(LanguageRepository languageRepository,
      LegalRepository legalRepository, SavedStateHandle handle) {
    return new EulaViewModel(languageRepository, legalRepository, handle);
  }
}
