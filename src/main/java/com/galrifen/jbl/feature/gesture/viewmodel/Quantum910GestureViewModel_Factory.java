/*
 * Supplies Quantum910GestureViewModel to Dagger from five Providers: a device repository, a
 * gesture repository, a device status repository, an analytics repository and a SavedStateHandle.
 * Creating the factory only stores the providers. Dependencies are resolved each time get() runs
 * and passed in order to newInstance(), which calls the view model's constructor. newInstance()
 * also lets code build the view model from dependencies it already holds, with no providers
 * involved.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.GestureRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The provider fields are final and set once, so every get() goes through the same five providers.
 */
public final class Quantum910GestureViewModel_Factory implements Factory<Quantum910GestureViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public Quantum910GestureViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public Quantum910GestureViewModel get() {
    // Providers are asked in argument order, device repository first and handle last. Every call
    // returns a new view model, and an exception from one provider skips the rest.
    return newInstance(quantumDeviceRepositoryProvider.get(), gestureRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Mirrors the constructor and resolves nothing. It only captures the providers.
   */
  public static Quantum910GestureViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new Quantum910GestureViewModel_Factory(quantumDeviceRepositoryProvider, gestureRepositoryProvider, deviceStatusRepositoryProvider, analyticsRepositoryProvider, handleProvider);
  }

  public static Quantum910GestureViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, GestureRepository gestureRepository,
      DeviceStatusRepository deviceStatusRepository, AnalyticsRepository analyticsRepository,
      SavedStateHandle handle) {
    // Arguments are passed in the same order as this method's parameters, so the two signatures
    // must stay aligned.
    return new Quantum910GestureViewModel(quantumDeviceRepository, gestureRepository, deviceStatusRepository, analyticsRepository, handle);
  }
}
