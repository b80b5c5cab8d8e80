/*
 * Builds a VoicePromptsLanguageChangeViewModel for Dagger from eight providers: the quantum
 * device, battery, voice prompts, OTA and device status repositories, the product and mono use
 * cases, and a SavedStateHandle. Four of the repository types come from the connection.repository
 * package and the quantum device repository from device.repository, and the providers passed in
 * must match those exact types. The constructor and create() store the providers untouched. get()
 * resolves all eight and passes them through newInstance() to the view model constructor in the
 * same order.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.BatteryRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.VoicePromptsRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoicePromptsLanguageChangeViewModel_Factory implements Factory<VoicePromptsLanguageChangeViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<BatteryRepository> batteryRepositoryProvider;

  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Providers are only stored here, so no repository or use case is created until get() runs.
   */
  public VoicePromptsLanguageChangeViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider,
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.batteryRepositoryProvider = batteryRepositoryProvider;
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public VoicePromptsLanguageChangeViewModel get() {
    // Java evaluates the arguments left to right, so the quantum device repository is resolved
    // first and the SavedStateHandle last. If any provider throws, no view model is built. Each
    // successful call yields a new view model, while whether the dependencies are shared depends
    // on how their providers are bound.
    return newInstance(quantumDeviceRepositoryProvider.get(), batteryRepositoryProvider.get(), voicePromptsRepositoryProvider.get(), otaRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getProductUseCaseProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Works like the constructor but gives Dagger a static entry point, returning a new factory on
   * each call.
   */
  public static VoicePromptsLanguageChangeViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider,
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new VoicePromptsLanguageChangeViewModel_Factory(quantumDeviceRepositoryProvider, batteryRepositoryProvider, voicePromptsRepositoryProvider, otaRepositoryProvider, deviceStatusRepositoryProvider, getProductUseCaseProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Takes resolved values in the same order that get() supplies them and calls the view model
   * constructor with them unchanged, so the view model can be built without any providers.
   */
  public static VoicePromptsLanguageChangeViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, BatteryRepository batteryRepository,
      VoicePromptsRepository voicePromptsRepository, OtaRepository otaRepository,
      DeviceStatusRepository deviceStatusRepository, GetProductUseCase gpuc, GetMonoUseCase gmuc,
      SavedStateHandle handle) {
    return new VoicePromptsLanguageChangeViewModel(quantumDeviceRepository, batteryRepository, voicePromptsRepository, otaRepository, deviceStatusRepository, gpuc, gmuc, handle);
  }
}
