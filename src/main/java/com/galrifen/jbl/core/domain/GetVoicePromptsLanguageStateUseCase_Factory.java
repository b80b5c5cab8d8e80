/*
 * Builds GetVoicePromptsLanguageStateUseCase instances for dependency injection from a single
 * VoicePromptsRepository provider. get() resolves the provider on every call and passes the
 * repository to newInstance, which calls the constructor.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVoicePromptsLanguageStateUseCase_Factory implements Factory<GetVoicePromptsLanguageStateUseCase> {
  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  public GetVoicePromptsLanguageStateUseCase_Factory(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider) {
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
  }

  @Override
  public GetVoicePromptsLanguageStateUseCase get() {
    // No caching here, so two calls give two use cases, possibly sharing one repository.
    return newInstance(voicePromptsRepositoryProvider.get());
  }

  public static GetVoicePromptsLanguageStateUseCase_Factory create(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider) {
    return new GetVoicePromptsLanguageStateUseCase_Factory(voicePromptsRepositoryProvider);
  }

  /**
   * Lets callers that already hold the repository skip the provider.
   */
  public static GetVoicePromptsLanguageStateUseCase newInstance(
      VoicePromptsRepository voicePromptsRepository) {
    return new GetVoicePromptsLanguageStateUseCase(voicePromptsRepository);
  }
}
