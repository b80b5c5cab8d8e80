/*
 * Builds ProfileUpdateViewModel instances for Dagger from an account repository provider and a
 * saved-state handle provider. get() takes one value from each provider and passes them to
 * newInstance, which calls the view model constructor in the same order. create wires the factory
 * into a graph.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileUpdateViewModel_Factory implements Factory<ProfileUpdateViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public ProfileUpdateViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public ProfileUpdateViewModel get() {
    // Both providers are queried on every call, so each call yields a new view model.
    return newInstance(accountRepositoryProvider.get(), handleProvider.get());
  }

  public static ProfileUpdateViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new ProfileUpdateViewModel_Factory(accountRepositoryProvider, handleProvider);
  }

  public static ProfileUpdateViewModel newInstance(AccountRepository accountRepository,
      SavedStateHandle handle) {
    return new ProfileUpdateViewModel(accountRepository, handle);
  }
}
