/*
 * Creates GestureCardViewModel for Dagger from a device status repository provider and a
 * SavedStateHandle provider. get() resolves both providers in that order and passes them straight
 * through newInstance() to the constructor.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GestureCardViewModel_Factory implements Factory<GestureCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public GestureCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public GestureCardViewModel get() {
    // Each call resolves both providers again and returns a new view model. A failure in the
    // repository provider means the handle provider is never queried.
    return newInstance(deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static GestureCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new GestureCardViewModel_Factory(deviceStatusRepositoryProvider, handleProvider);
  }

  public static GestureCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    // Parameter order matches the constructor: repository first, handle second.
    return new GestureCardViewModel(deviceStatusRepository, handle);
  }
}
