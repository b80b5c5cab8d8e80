/*
 * Builds LegalViewModel instances for Dagger from providers of the Application, a
 * LanguageRepository and a SavedStateHandle, each stored in a final field. get() pulls one value
 * from all three providers per call and forwards them to newInstance, which invokes the
 * LegalViewModel constructor. create wraps the given providers in a new factory, while newInstance
 * works on concrete values.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.language.LanguageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalViewModel_Factory implements Factory<LegalViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LegalViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.applicationProvider = applicationProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LegalViewModel get() {
    // Every get() call queries each provider afresh and builds a new view model.
    return newInstance(applicationProvider.get(), languageRepositoryProvider.get(), handleProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LegalViewModel_Factory(applicationProvider, languageRepositoryProvider, handleProvider);
  }

  public static LegalViewModel newInstance(Application application,
      LanguageRepository languageRepository, SavedStateHandle handle) {
    return new LegalViewModel(languageRepository, handle);
  }
}
