/*
 * Builds a VoiceAssistantSettingViewModel for Dagger from nine providers. They cover the
 * Application; the product, quantum device, device status, voice assistant, gesture and debug
 * config repositories; a GetMonoUseCase; and a SavedStateHandle. The constructor and create() only
 * store the providers, so building this factory resolves no dependency. get() pulls one value from
 * each provider and passes them, in the view model constructor's parameter order, to
 * newInstance(), which calls that constructor directly. Adding or removing a view model dependency
 * means changing the fields, the constructor, create(), get() and newInstance() together.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.GestureRepository;
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceAssistantSettingViewModel_Factory implements Factory<VoiceAssistantSettingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider;

  private final Provider<GestureRepository> gestureRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Providers are stored, not called, so any error from resolving a dependency surfaces only when
   * get() runs.
   */
  public VoiceAssistantSettingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.applicationProvider = applicationProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.voiceAssistantRepositoryProvider = voiceAssistantRepositoryProvider;
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public VoiceAssistantSettingViewModel get() {
    // Java evaluates the arguments left to right, so the Application is resolved first and the
    // SavedStateHandle last. If a provider throws, no view model is built. Each successful call
    // yields a new view model, while whether the nine dependencies are fresh or shared depends on
    // the providers' own bindings.
    return newInstance(applicationProvider.get(), productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), voiceAssistantRepositoryProvider.get(), gestureRepositoryProvider.get(), getMonoUseCaseProvider.get(), debugConfigRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Does the same as the constructor but gives Dagger a static entry point, returning a new
   * factory on each call.
   */
  public static VoiceAssistantSettingViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<GestureRepository> gestureRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new VoiceAssistantSettingViewModel_Factory(applicationProvider, productRepositoryProvider, quantumDeviceRepositoryProvider, deviceStatusRepositoryProvider, voiceAssistantRepositoryProvider, gestureRepositoryProvider, getMonoUseCaseProvider, debugConfigRepositoryProvider, handleProvider);
  }

  /**
   * This method needs no providers, so the view model can be built from already-resolved values.
   * It adds no checks of its own before calling the constructor.
   */
  public static VoiceAssistantSettingViewModel newInstance(Application application,
      ProductRepository productRepository, QuantumDeviceRepository quantumDeviceRepository,
      DeviceStatusRepository deviceStatusRepository,
      VoiceAssistantRepository voiceAssistantRepository, GestureRepository gestureRepository,
      GetMonoUseCase getMonoUseCase, DebugConfigRepository debugConfigRepository,
      SavedStateHandle handle) {
    return new VoiceAssistantSettingViewModel(application, productRepository, quantumDeviceRepository, deviceStatusRepository, voiceAssistantRepository, gestureRepository, getMonoUseCase, debugConfigRepository, handle);
  }
}
