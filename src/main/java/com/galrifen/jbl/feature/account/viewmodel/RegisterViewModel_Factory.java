/*
 * Builds RegisterViewModel instances for Dagger from three providers: account, analytics and
 * saved-state handle. get() takes one value from each provider and passes them to newInstance,
 * which calls the view model constructor in the same order. create is the static way to wire the
 * factory into a graph.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public RegisterViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public RegisterViewModel get() {
    // All three providers are queried on each call, so every call builds a fresh view model.
    return newInstance(accountRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  public static RegisterViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new RegisterViewModel_Factory(accountRepositoryProvider, analyticsRepositoryProvider, handleProvider);
  }

  public static RegisterViewModel newInstance(AccountRepository accountRepository,
      AnalyticsRepository analyticsRepository, SavedStateHandle handle) {
    // The argument order here must match the view model constructor: account repository, then
    // analytics repository, then the handle.
    return new RegisterViewModel(accountRepository, analyticsRepository, handle);
  }
}
