/*
 * Builds OpenSourceViewModel instances for Dagger from an Application provider and a
 * SavedStateHandle provider. get() fetches one value from each per call and passes them to
 * newInstance, which calls the OpenSourceViewModel constructor.
 */
package com.galrifen.jbl.feature.legal.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenSourceViewModel_Factory implements Factory<OpenSourceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public OpenSourceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.applicationProvider = applicationProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public OpenSourceViewModel get() {
    return newInstance(applicationProvider.get(), handleProvider.get());
  }

  public static OpenSourceViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new OpenSourceViewModel_Factory(applicationProvider, handleProvider);
  }

  /**
   * Static, so code with a concrete Application can build the view model without providers.
   */
  public static OpenSourceViewModel newInstance(Application application,
      SavedStateHandle handle) {
    return new OpenSourceViewModel(application);
  }
}
