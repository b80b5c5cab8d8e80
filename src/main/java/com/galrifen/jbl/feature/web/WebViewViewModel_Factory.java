/*
 * Builds a WebViewViewModel whose only dependency is a SavedStateHandle. The provider is stored
 * when the factory is constructed and read only inside get, so each get call fetches a handle and
 * creates a new view model through newInstance.
 */
package com.galrifen.jbl.feature.web;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewViewModel_Factory implements Factory<WebViewViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  public WebViewViewModel_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public WebViewViewModel get() {
    return newInstance(handleProvider.get());
  }

  public static WebViewViewModel_Factory create(Provider<SavedStateHandle> handleProvider) {
    return new WebViewViewModel_Factory(handleProvider);
  }

  public static WebViewViewModel newInstance(SavedStateHandle handle) {
    return new WebViewViewModel(handle);
  }
}
