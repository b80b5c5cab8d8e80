/*
 * Builds SetupCardViewModel from a device config repository and a SavedStateHandle, each reached
 * through a provider. get() resolves both and constructs a new view model on every call.
 * create(...) only wraps the providers, and newInstance serves callers that already hold the two
 * values.
 */
package com.galrifen.jbl.feature.setup.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupCardViewModel_Factory implements Factory<SetupCardViewModel> {
  private final Provider<DeviceConfigRepository> deviceConfigRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SetupCardViewModel_Factory(
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceConfigRepositoryProvider = deviceConfigRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SetupCardViewModel get() {
    // The repository provider is read before the handle provider. Nothing is kept between calls,
    // so each call yields a distinct view model.
    return newInstance(deviceConfigRepositoryProvider.get(), handleProvider.get());
  }

  public static SetupCardViewModel_Factory create(
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SetupCardViewModel_Factory(deviceConfigRepositoryProvider, handleProvider);
  }

  public static SetupCardViewModel newInstance(DeviceConfigRepository deviceConfigRepository,
      SavedStateHandle handle) {
    return new SetupCardViewModel(deviceConfigRepository, handle);
  }
}
