/*
 * Creates ExportLogViewModel instances from a LogRepository provider and a SavedStateHandle
 * provider, reading neither until get() runs. create stores both providers in a new factory.
 * newInstance is the only call to the constructor, passing the repository first and the handle
 * second.
 */
package com.galrifen.jbl.feature.testing;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.log.LogRepository;
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportLogViewModel_Factory implements Factory<ExportLogViewModel> {
  private final Provider<LogRepository> logRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public ExportLogViewModel_Factory(Provider<LogRepository> logRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.logRepositoryProvider = logRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public ExportLogViewModel get() {
    // Both providers are queried on every call, so repeated calls yield separate view models that
    // may receive different handles.
    return newInstance(logRepositoryProvider.get(), handleProvider.get());
  }

  public static ExportLogViewModel_Factory create(Provider<LogRepository> logRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new ExportLogViewModel_Factory(logRepositoryProvider, handleProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers entirely.
   */
  public static ExportLogViewModel newInstance(LogRepository logRepository, SavedStateHandle handle) {
    return new ExportLogViewModel(logRepository, handle);
  }
}
