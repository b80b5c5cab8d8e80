/*
 * Builds a VoicePromptCardViewModel for Dagger from six providers: the device status and voice
 * prompts repositories, the mono, voice prompts language state and voice prompts upgradable use
 * cases, and a SavedStateHandle. The constructor and create() only keep the providers. get()
 * resolves each one and forwards the values through newInstance() to the view model constructor in
 * the same order.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetVoicePromptsLanguageStateUseCase;
import com.galrifen.jbl.core.domain.GetVoicePromptsUpgradableUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoicePromptCardViewModel_Factory implements Factory<VoicePromptCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<GetVoicePromptsLanguageStateUseCase> getVoicePromptsLanguageStateUseCaseProvider;

  private final Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Keeps providers rather than instances so that each get() can look the dependencies up again
   * instead of fixing them when the factory is made.
   */
  public VoicePromptCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetVoicePromptsLanguageStateUseCase> getVoicePromptsLanguageStateUseCaseProvider,
      Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.getVoicePromptsLanguageStateUseCaseProvider = getVoicePromptsLanguageStateUseCaseProvider;
    this.getVoicePromptsUpgradableUseCaseProvider = getVoicePromptsUpgradableUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public VoicePromptCardViewModel get() {
    // The arguments are evaluated left to right, so the device status repository is resolved first
    // and the SavedStateHandle last. A provider that throws stops construction before any view
    // model exists.
    return newInstance(deviceStatusRepositoryProvider.get(), voicePromptsRepositoryProvider.get(), getMonoUseCaseProvider.get(), getVoicePromptsLanguageStateUseCaseProvider.get(), getVoicePromptsUpgradableUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Works like the constructor but is static, returning a new factory with the same six providers
   * on each call.
   */
  public static VoicePromptCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetVoicePromptsLanguageStateUseCase> getVoicePromptsLanguageStateUseCaseProvider,
      Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new VoicePromptCardViewModel_Factory(deviceStatusRepositoryProvider, voicePromptsRepositoryProvider, getMonoUseCaseProvider, getVoicePromptsLanguageStateUseCaseProvider, getVoicePromptsUpgradableUseCaseProvider, handleProvider);
  }

  /**
   * Takes resolved values, so the view model can be built without providers. Every parameter has a
   * distinct type, so passing them in a swapped order would not compile.
   */
  public static VoicePromptCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository,
      VoicePromptsRepository voicePromptsRepository, GetMonoUseCase getMonoUseCase,
      GetVoicePromptsLanguageStateUseCase getVoicePromptsLanguageStateUseCase,
      GetVoicePromptsUpgradableUseCase getVoicePromptsUpgradableUseCase,
      SavedStateHandle handle) {
    return new VoicePromptCardViewModel(deviceStatusRepository, voicePromptsRepository, getMonoUseCase, getVoicePromptsLanguageStateUseCase, getVoicePromptsUpgradableUseCase, handle);
  }
}
