package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.connection.repository.VoicePromptsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies GetVoicePromptsUpgradableUseCase and builds a new instance on every get(). Both
 * dependencies are resolved at that call, not when the factory is constructed.
 */
public final class GetVoicePromptsUpgradableUseCase_Factory implements Factory<GetVoicePromptsUpgradableUseCase> {
  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider;

  public GetVoicePromptsUpgradableUseCase_Factory(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider) {
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.getOtaInfoUseCaseProvider = getOtaInfoUseCaseProvider;
  }

  @Override
  public GetVoicePromptsUpgradableUseCase get() {
    // Each call pulls from both providers again. Any sharing of the repository or the OTA use case
    // is decided by those providers, not here.
    return newInstance(voicePromptsRepositoryProvider.get(), getOtaInfoUseCaseProvider.get());
  }

  public static GetVoicePromptsUpgradableUseCase_Factory create(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider) {
    return new GetVoicePromptsUpgradableUseCase_Factory(voicePromptsRepositoryProvider, getOtaInfoUseCaseProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the use case without going through the
   * providers.
   */
  public static GetVoicePromptsUpgradableUseCase newInstance(
      VoicePromptsRepository voicePromptsRepository, GetOtaInfoUseCase getOtaInfoUseCase) {
    return new GetVoicePromptsUpgradableUseCase(voicePromptsRepository, getOtaInfoUseCase);
  }
}
