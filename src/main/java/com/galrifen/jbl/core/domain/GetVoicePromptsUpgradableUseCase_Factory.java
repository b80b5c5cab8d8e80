/*
 * Builds GetVoicePromptsUpgradableUseCase instances for Dagger from three providers. The
 * constructor stores the providers. get() pulls one value from each provider and hands them to
 * newInstance, which calls the use case's constructor. create is the static entry point that wires
 * this factory into a graph.
 */
package com.galrifen.jbl.core.domain;

import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;

public final class GetVoicePromptsUpgradableUseCase_Factory implements Factory<GetVoicePromptsUpgradableUseCase> {
  private final Provider<VoicePromptsRepository> voicePromptsRepositoryProvider;

  private final Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  public GetVoicePromptsUpgradableUseCase_Factory(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    this.voicePromptsRepositoryProvider = voicePromptsRepositoryProvider;
    this.getOtaInfoUseCaseProvider = getOtaInfoUseCaseProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
  }

  @Override
  public GetVoicePromptsUpgradableUseCase get() {
    // Each call asks every provider again, so a new use case is built on each call unless the
    // providers themselves cache their values.
    return newInstance(voicePromptsRepositoryProvider.get(), getOtaInfoUseCaseProvider.get(), debugConfigRepositoryProvider.get());
  }

  public static GetVoicePromptsUpgradableUseCase_Factory create(
      Provider<VoicePromptsRepository> voicePromptsRepositoryProvider,
      Provider<GetOtaInfoUseCase> getOtaInfoUseCaseProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    return new GetVoicePromptsUpgradableUseCase_Factory(voicePromptsRepositoryProvider, getOtaInfoUseCaseProvider, debugConfigRepositoryProvider);
  }

  public static GetVoicePromptsUpgradableUseCase newInstance(
      VoicePromptsRepository voicePromptsRepository, GetOtaInfoUseCase getOtaInfoUseCase, DebugConfigRepository debugConfigRepository) {
    // The use case's constructor takes the debug config repository before the OTA info use case,
    // the reverse of this method's parameter order, so keep that swap in step with the constructor
    // if either signature changes.
    return new GetVoicePromptsUpgradableUseCase(voicePromptsRepository, debugConfigRepository, getOtaInfoUseCase);
  }
}
