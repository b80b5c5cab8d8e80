/*
 * Builds QuantumTwsAirGestureViewModel instances for Dagger by holding one Provider per
 * constructor argument and resolving them only when get is called. The factory is made through the
 * constructor or the static create method, and both only store the providers. get passes the
 * freshly resolved values to the static newInstance, which calls the view model constructor
 * directly with the arguments in the same order.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.GestureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuantumTwsAirGestureViewModel_Factory implements Factory<QuantumTwsAirGestureViewModel> {
  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public QuantumTwsAirGestureViewModel_Factory(
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public QuantumTwsAirGestureViewModel get() {
    // Each call resolves all three providers again, in constructor order, and returns a new view
    // model. Whether repositories are shared between view models depends only on how those
    // providers are scoped.
    return newInstance(gestureRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static QuantumTwsAirGestureViewModel_Factory create(
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new QuantumTwsAirGestureViewModel_Factory(gestureRepositoryProvider, deviceStatusRepositoryProvider, handleProvider);
  }

  public static QuantumTwsAirGestureViewModel newInstance(GestureRepository gestureRepository,
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    return new QuantumTwsAirGestureViewModel(gestureRepository, deviceStatusRepository, handle);
  }
}
