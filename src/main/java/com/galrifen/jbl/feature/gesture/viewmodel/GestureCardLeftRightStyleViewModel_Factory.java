/*
 * Supplies GestureCardLeftRightStyleViewModel to Dagger from five Providers: a device repository,
 * a gesture repository, a device status repository, a GetMonoUseCase and a SavedStateHandle. The
 * constructor and create() just keep the providers. Values are pulled only when get() runs, and
 * they are then passed unchanged to newInstance(), which invokes the view model's constructor in
 * the same order. newInstance() is public and static, so the view model can also be built from
 * ready-made dependencies without any providers.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.GestureRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The fields are final and set once, so one factory always resolves through the same five
 * providers for its whole lifetime.
 */
public final class GestureCardLeftRightStyleViewModel_Factory implements Factory<GestureCardLeftRightStyleViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public GestureCardLeftRightStyleViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public GestureCardLeftRightStyleViewModel get() {
    // Providers are queried left to right, quantum device repository first and handle last. Every
    // call returns a new view model, and an exception from any provider stops construction before
    // the remaining providers are asked.
    return newInstance(quantumDeviceRepositoryProvider.get(), gestureRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Does the same as the constructor. It only stores the providers and does not call any of them.
   */
  public static GestureCardLeftRightStyleViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new GestureCardLeftRightStyleViewModel_Factory(quantumDeviceRepositoryProvider, gestureRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static GestureCardLeftRightStyleViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, GestureRepository gestureRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase gmuc, SavedStateHandle handle) {
    // Arguments reach the constructor in the same order as this method's parameters, so a change
    // to either signature has to be matched on the other.
    return new GestureCardLeftRightStyleViewModel(quantumDeviceRepository, gestureRepository, deviceStatusRepository, gmuc, handle);
  }
}
