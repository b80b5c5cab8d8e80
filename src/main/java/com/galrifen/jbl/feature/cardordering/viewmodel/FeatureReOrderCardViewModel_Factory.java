/*
 * Builds FeatureReOrderCardViewModel instances for Dagger from two providers stored at
 * construction: the device status repository and the saved state handle. get() reads both
 * providers and forwards them to newInstance. create wraps the providers in a new factory.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureReOrderCardViewModel_Factory implements Factory<FeatureReOrderCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public FeatureReOrderCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public FeatureReOrderCardViewModel get() {
    // Every call yields a new view model, with nothing kept between calls. The repository is
    // passed first and the handle second, matching the constructor order.
    return newInstance(deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static FeatureReOrderCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new FeatureReOrderCardViewModel_Factory(deviceStatusRepositoryProvider, handleProvider);
  }

  public static FeatureReOrderCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    return new FeatureReOrderCardViewModel(deviceStatusRepository, handle);
  }
}
