/*
 * Supplies QuantumTwsGestureViewModel instances to Dagger from six Providers: the quantum device,
 * gesture, voice assistant, device status and product repositories, plus a SavedStateHandle. The
 * providers are stored on construction, either directly or through create, and none is called
 * until get runs. get then resolves each one and hands the values to newInstance, which forwards
 * them by position to the view model constructor.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.GestureRepository;
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuantumTwsGestureViewModel_Factory implements Factory<QuantumTwsGestureViewModel> {
  /**
   * The fields keep the providers themselves rather than resolved values, so resolution is put off
   * until a view model is actually requested.
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public QuantumTwsGestureViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.voiceAssistantRepositoryProvider = voiceAssistantRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public QuantumTwsGestureViewModel get() {
    // Each get call resolves all six providers afresh and builds a new view model. Any repository
    // sharing between view models therefore comes only from how those providers are scoped.
    return newInstance(quantumDeviceRepositoryProvider.get(), gestureRepositoryProvider.get(), voiceAssistantRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), productRepositoryProvider.get(), handleProvider.get());
  }

  public static QuantumTwsGestureViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    // Static entry point equivalent to the public constructor; it stores the providers without
    // calling any of them.
    return new QuantumTwsGestureViewModel_Factory(quantumDeviceRepositoryProvider, gestureRepositoryProvider, voiceAssistantRepositoryProvider, deviceStatusRepositoryProvider, productRepositoryProvider, handleProvider);
  }

  public static QuantumTwsGestureViewModel newInstance(QuantumDeviceRepository quantumDeviceRepository,
      GestureRepository gestureRepository, VoiceAssistantRepository voiceAssistantRepository,
      DeviceStatusRepository deviceStatusRepository, ProductRepository productRepository,
      SavedStateHandle handle) {
    // Needs no providers, so a caller that already holds resolved dependencies can use it
    // directly. The arguments reach the constructor in exactly this order.
    return new QuantumTwsGestureViewModel(quantumDeviceRepository, gestureRepository, voiceAssistantRepository, deviceStatusRepository, productRepository, handle);
  }
}
