/*
 * Builds a VoicePromptsLanguageViewModel through Dagger's Factory interface from seven Providers
 * kept in final fields. The constructor, or the static create, only stores the providers; get then
 * asks each one for a value and passes the results to newInstance, which calls the view model
 * constructor. No dependency is looked up until get runs, and every get call constructs a new view
 * model.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetOtaInfoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

public final class VoicePromptsLanguageViewModel_Factory implements Factory<VoicePromptsLanguageViewModel> {
  /**
   * Each provider field is read only inside get, so whatever a provider returns at that moment is
   * what the next view model receives.
   */
  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * Stores the providers without calling any of them, so building the factory triggers no
   * dependency lookup.
   */
  public VoicePromptsLanguageViewModel_Factory(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.getOtaInfoUseCaseProvider = getOtaInfoUseCaseProvider;
    this.handleProvider = handleProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public VoicePromptsLanguageViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in newInstance's
    // parameter order; if one throws, no view model is created.
    return newInstance(voicePromptsRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), getOtaInfoUseCaseProvider.get(), handleProvider.get(), debugConfigRepositoryProvider.get(), deviceManagerProvider.get());
  }

  /**
   * Does the same as the constructor, as a static entry point that callers can use without naming
   * the constructor.
   */
  public static VoicePromptsLanguageViewModel_Factory create(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new VoicePromptsLanguageViewModel_Factory(voicePromptsRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, getOtaInfoUseCaseProvider, handleProvider, debugConfigRepositoryProvider, deviceManagerProvider);
  }

  /**
   * Lets a caller that already holds every dependency build the view model directly, bypassing the
   * providers.
   */
  public static VoicePromptsLanguageViewModel newInstance(
      VoicePromptsRepository voicePromptsRepository, DeviceStatusRepository deviceStatusRepository,
      GetMonoUseCase getMonoUseCase, GetOtaInfoUseCase getOtaInfoUseCase,
      SavedStateHandle handle, DebugConfigRepository debugConfigRepository, DeviceManager deviceManager) {
    // The view model constructor takes debugConfigRepository and deviceManager third and fourth,
    // ahead of the two use cases and the handle, unlike this method's own parameter order. Match
    // arguments by type when changing either signature.
    return new VoicePromptsLanguageViewModel(voicePromptsRepository, deviceStatusRepository, debugConfigRepository, deviceManager, getMonoUseCase, getOtaInfoUseCase, handle);
  }
}
