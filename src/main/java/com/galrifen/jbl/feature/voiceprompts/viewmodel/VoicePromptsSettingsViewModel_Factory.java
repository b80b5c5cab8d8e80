/*
 * Builds a VoicePromptsSettingsViewModel through Dagger's Factory interface from six Providers
 * kept in final fields. The constructor, or the static create, only stores them; get asks each
 * provider for a value and passes the results to newInstance, which calls the view model
 * constructor in the same argument order. Nothing is resolved until get runs, and each get call
 * constructs a new view model.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetVoicePromptsUpgradableUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

public final class VoicePromptsSettingsViewModel_Factory implements Factory<VoicePromptsSettingsViewModel> {
  /**
   * Each provider is read only inside get, so later view models see whatever the provider returns
   * at that time.
   */
  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Stores the providers without calling any of them, so creating the factory performs no lookups.
   */
  public VoicePromptsSettingsViewModel_Factory(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.getVoicePromptsUpgradableUseCaseProvider = getVoicePromptsUpgradableUseCaseProvider;
    this.handleProvider = handleProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public VoicePromptsSettingsViewModel get() {
    // Java evaluates these calls left to right, so the providers are queried in parameter order;
    // an exception from any of them leaves no view model built.
    return newInstance(voicePromptsRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), getVoicePromptsUpgradableUseCaseProvider.get(), handleProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a new factory that wraps the given providers.
   */
  public static VoicePromptsSettingsViewModel_Factory create(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<GetVoicePromptsUpgradableUseCase> getVoicePromptsUpgradableUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new VoicePromptsSettingsViewModel_Factory(voicePromptsRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, getVoicePromptsUpgradableUseCaseProvider, handleProvider, userProfileRepositoryProvider);
  }

  /**
   * Builds the view model directly from already resolved dependencies, for callers that do not go
   * through providers.
   */
  public static VoicePromptsSettingsViewModel newInstance(
      VoicePromptsRepository voicePromptsRepository, DeviceStatusRepository deviceStatusRepository,
      GetMonoUseCase getMonoUseCase,
      GetVoicePromptsUpgradableUseCase getVoicePromptsUpgradableUseCase,
      SavedStateHandle handle, UserProfileRepository userProfileRepository) {
    // Arguments go to the constructor in exactly this method's parameter order, so reordering
    // either signature requires changing both.
    return new VoicePromptsSettingsViewModel(voicePromptsRepository, deviceStatusRepository, getMonoUseCase, getVoicePromptsUpgradableUseCase, handle, userProfileRepository);
  }
}
