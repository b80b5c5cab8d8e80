/*
 * Builds LightControlViewModel instances from a lighting repository, a presets use case and a
 * SavedStateHandle. The constructor or create stores the three Providers. On each call, get
 * resolves all three and hands them to newInstance, which calls the constructor in that fixed
 * argument order.
 */
package com.galrifen.jbl.feature.lightcontrol.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository;
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightControlViewModel_Factory implements Factory<LightControlViewModel> {
  /**
   * The Providers are held unresolved until get runs.
   */
  private final Provider<LightingRepository> lightingRepositoryProvider;

  private final Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LightControlViewModel_Factory(
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.lightingRepositoryProvider = lightingRepositoryProvider;
    this.getLightingPresetsUseCaseProvider = getLightingPresetsUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LightControlViewModel get() {
    // Each call resolves all three Providers and returns a distinct view model. Unlike the card
    // factory, it takes no analytics dependency.
    return newInstance(lightingRepositoryProvider.get(), getLightingPresetsUseCaseProvider.get(), handleProvider.get());
  }

  public static LightControlViewModel_Factory create(
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LightControlViewModel_Factory(lightingRepositoryProvider, getLightingPresetsUseCaseProvider, handleProvider);
  }

  public static LightControlViewModel newInstance(LightingRepository lightingRepository,
      GetLightingPresetsUseCase getLightingPresetsUseCase, SavedStateHandle handle) {
    // The argument order must match the view model constructor, because the values pass through
    // unchanged.
    return new LightControlViewModel(lightingRepository, getLightingPresetsUseCase, handle);
  }
}
