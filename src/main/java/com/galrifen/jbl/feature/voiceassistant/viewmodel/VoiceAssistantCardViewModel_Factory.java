/*
 * Builds a VoiceAssistantCardViewModel for Dagger from four providers: a device status repository,
 * a voice assistant repository, a GetMonoUseCase and a SavedStateHandle. The constructor and
 * create() only store the providers, so nothing is resolved until get() is called. get() then
 * pulls one value from each provider in the view model constructor's parameter order and hands
 * them to newInstance(), which calls that constructor directly.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceAssistantCardViewModel_Factory implements Factory<VoiceAssistantCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public VoiceAssistantCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.voiceAssistantRepositoryProvider = voiceAssistantRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public VoiceAssistantCardViewModel get() {
    // Each call resolves all four providers again and builds a new view model. Whether the
    // repositories are shared between calls depends on how their providers are bound, not on this
    // class.
    return newInstance(deviceStatusRepositoryProvider.get(), voiceAssistantRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static VoiceAssistantCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoiceAssistantRepository> voiceAssistantRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new VoiceAssistantCardViewModel_Factory(deviceStatusRepositoryProvider, voiceAssistantRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * This is static, so code that already holds resolved dependencies can build the view model
   * without a factory instance.
   */
  public static VoiceAssistantCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, VoiceAssistantRepository voiceAssistantRepository,
      GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
    return new VoiceAssistantCardViewModel(deviceStatusRepository, voiceAssistantRepository, getMonoUseCase, handle);
  }
}
