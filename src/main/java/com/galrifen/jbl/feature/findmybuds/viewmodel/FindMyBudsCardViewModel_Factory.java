/*
 * Builds FindMyBudsCardViewModel instances from a DeviceStatusRepository provider and a
 * SavedStateHandle provider. The constructor and create() only keep the providers. get() resolves
 * both when called and hands them to newInstance(), which always constructs a new view model, so
 * repeated get() calls never share a view model instance.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindMyBudsCardViewModel_Factory implements Factory<FindMyBudsCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public FindMyBudsCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public FindMyBudsCardViewModel get() {
    // Both providers are queried at this moment rather than at factory construction, in the
    // constructor's parameter order: repository, then handle.
    return newInstance(deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static FindMyBudsCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new FindMyBudsCardViewModel_Factory(deviceStatusRepositoryProvider, handleProvider);
  }

  public static FindMyBudsCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    return new FindMyBudsCardViewModel(deviceStatusRepository, handle);
  }
}
