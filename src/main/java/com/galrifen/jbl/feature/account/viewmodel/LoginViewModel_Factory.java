/*
 * Builds LoginViewModel instances for Dagger from four providers: account, analytics, saved-state
 * handle and user profile. get() draws one value from each provider and passes them to
 * newInstance, which calls the view model constructor. create is the static way to wire the
 * factory into a graph.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public LoginViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call queries all four providers and therefore builds a fresh view model each time.
    return newInstance(accountRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get(), userProfileRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    // Returns a new factory on each call. Nothing is cached between factories.
    return new LoginViewModel_Factory(accountRepositoryProvider, analyticsRepositoryProvider, handleProvider, userProfileRepositoryProvider);
  }

  public static LoginViewModel newInstance(AccountRepository accountRepository,
      AnalyticsRepository analyticsRepository, SavedStateHandle handle, UserProfileRepository userProfileRepository) {
    // The constructor takes the saved-state handle last, after the user profile repository, which
    // differs from this method's parameter order. Keep the two orders matched if either signature
    // changes.
    return new LoginViewModel(accountRepository, analyticsRepository, userProfileRepository, handle);
  }
}
