/*
 * Builds PowerSavingCardViewModel from a single SavedStateHandle provider. create() or the
 * constructor stores the provider, and each get() asks it for a handle and passes that handle to
 * newInstance. Callers that already hold a handle can call newInstance to construct the view model
 * directly.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerSavingCardViewModel_Factory implements Factory<PowerSavingCardViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  public PowerSavingCardViewModel_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public PowerSavingCardViewModel get() {
    return newInstance(handleProvider.get());
  }

  public static PowerSavingCardViewModel_Factory create(Provider<SavedStateHandle> handleProvider) {
    return new PowerSavingCardViewModel_Factory(handleProvider);
  }

  public static PowerSavingCardViewModel newInstance(SavedStateHandle handle) {
    return new PowerSavingCardViewModel(handle);
  }
}
