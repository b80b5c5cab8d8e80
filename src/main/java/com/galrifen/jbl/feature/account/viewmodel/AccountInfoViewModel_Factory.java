/*
 * Builds AccountInfoViewModel instances for Dagger from four providers: account, analytics,
 * saved-state handle and user profile. get() draws one value from each provider and passes them to
 * newInstance, which invokes the view model constructor. create is the static way to wire the
 * factory into a graph.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

public final class AccountInfoViewModel_Factory implements Factory<AccountInfoViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public AccountInfoViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public AccountInfoViewModel get() {
    // All four providers are queried on each call, in parameter order, so each call yields a new
    // view model built from whatever those providers return.
    return newInstance(accountRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call. The factory holds only the providers and keeps no cache of
   * its own.
   */
  public static AccountInfoViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new AccountInfoViewModel_Factory(accountRepositoryProvider, analyticsRepositoryProvider, handleProvider, userProfileRepositoryProvider);
  }

  /**
   * This method is static, so callers that already hold the dependencies can build the view model
   * without going through providers.
   */
  public static AccountInfoViewModel newInstance(AccountRepository accountRepository,
      AnalyticsRepository analyticsRepository, SavedStateHandle handle, UserProfileRepository userProfileRepository) {
    return new AccountInfoViewModel(accountRepository, analyticsRepository, userProfileRepository);
  }
}
