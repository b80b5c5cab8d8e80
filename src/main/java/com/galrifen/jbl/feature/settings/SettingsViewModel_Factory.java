/*
 * Builds SettingsViewModel instances from five providers: the Application and four repositories.
 * Callers either wrap the providers with create(...) and call get() each time a view model is
 * needed, or pass already-resolved values to newInstance. Both paths end in the same constructor
 * call. The only state is the five provider references, fixed at construction.
 */
package com.galrifen.jbl.feature.settings;

import android.app.Application;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.language.LanguageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  public SettingsViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks every provider once, left to right in field order, and builds a new view
    // model. Nothing is cached here, so whether two view models share a repository depends only on
    // how the providers are scoped.
    return newInstance(applicationProvider.get(), languageRepositoryProvider.get(), accountRepositoryProvider.get(), analyticsRepositoryProvider.get(), debugConfigRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; none of them is asked for a value until get() runs.
   */
  public static SettingsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    return new SettingsViewModel_Factory(applicationProvider, languageRepositoryProvider, accountRepositoryProvider, analyticsRepositoryProvider, debugConfigRepositoryProvider);
  }

  public static SettingsViewModel newInstance(Application application,
      LanguageRepository languageRepository, AccountRepository accountRepository,
      AnalyticsRepository analyticsRepository, DebugConfigRepository debugConfigRepository) {
    // The constructor takes the debug config repository fourth and the analytics repository fifth,
    // the reverse of this method's parameter order, so the two are swapped here. Keep that mapping
    // in step if either signature changes.
    return new SettingsViewModel(application, languageRepository, accountRepository, debugConfigRepository, analyticsRepository);
  }
}
