/*
 * Supplies Quantum360GestureViewModel to Dagger from five Providers: a device repository, a
 * gesture repository, a device status repository, an analytics repository and a SavedStateHandle.
 * The constructor and create() store the providers without calling them. get() resolves all five
 * and passes them in order to newInstance(), which invokes the view model's constructor with the
 * same argument order. Callers that already hold the dependencies can use newInstance() directly.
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
 * All five provider fields are final and fixed at construction, so resolution always goes through
 * the same providers.
 */
public final class Quantum360GestureViewModel_Factory implements Factory<Quantum360GestureViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public Quantum360GestureViewModel_Factory(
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
  public Quantum360GestureViewModel get() {
    // Evaluation runs left to right, device repository first and handle last. Each call builds a
    // new view model, and if any provider throws, the providers to its right are not called.
    return newInstance(quantumDeviceRepositoryProvider.get(), gestureRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Equivalent to the constructor: it only wraps the providers and resolves none of them.
   */
  public static Quantum360GestureViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new Quantum360GestureViewModel_Factory(quantumDeviceRepositoryProvider, gestureRepositoryProvider, deviceStatusRepositoryProvider, analyticsRepositoryProvider, handleProvider);
  }

  public static Quantum360GestureViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, GestureRepository gestureRepository,
      DeviceStatusRepository deviceStatusRepository, AnalyticsRepository analyticsRepository,
      SavedStateHandle handle) {
    // The constructor's parameter order matches this method's, so the two signatures must change
    // together.
    return new Quantum360GestureViewModel(quantumDeviceRepository, gestureRepository, deviceStatusRepository, analyticsRepository, handle);
  }
}
