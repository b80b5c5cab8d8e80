/*
 * Builds a WelcomeViewModel from an Application and a LegalRepository supplied through Dagger
 * Providers. The constructor or create stores the two providers; get reads both and passes them to
 * newInstance, which calls the view model constructor in the same order.
 */
package com.galrifen.jbl.feature.welcome;

import android.app.Application;

import com.galrifen.jbl.core.data.repository.legal.repository.LegalRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<LegalRepository> legalRepositoryProvider;

  public WelcomeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LegalRepository> legalRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.legalRepositoryProvider = legalRepositoryProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // The application provider is read before the legal repository provider, and each call
    // produces a new view model.
    return newInstance(applicationProvider.get(), legalRepositoryProvider.get());
  }

  public static WelcomeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<LegalRepository> legalRepositoryProvider) {
    return new WelcomeViewModel_Factory(applicationProvider, legalRepositoryProvider);
  }

  public static WelcomeViewModel newInstance(Application application,
      LegalRepository legalRepository) {
    return new WelcomeViewModel(application, legalRepository);
  }
}
