/*
 * Sets the language repository on a QuantumActivity: injectMembers takes one instance from the
 * stored provider and passes it to the static injectLanguageRepository, which assigns the field
 * directly.
 */
package com.ralteto.quantum.ui.main;

import com.galrifen.jbl.core.data.repository.language.LanguageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuantumActivity_MembersInjector implements MembersInjector<QuantumActivity> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  public QuantumActivity_MembersInjector(
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  public static MembersInjector<QuantumActivity> create(
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new QuantumActivity_MembersInjector(languageRepositoryProvider);
  }

  @Override
  public void injectMembers(QuantumActivity instance) {
    // Unlike the application's field, this repository is fetched eagerly at injection time rather
    // than wrapped in a Lazy.
    injectLanguageRepository(instance, languageRepositoryProvider.get());
  }

  public static void injectLanguageRepository(QuantumActivity instance,
      LanguageRepository languageRepository) {
    instance.languageRepository = languageRepository;
  }
}
