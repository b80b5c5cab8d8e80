/*
 * Builds LightControlCardViewModel instances from four dependencies, each reached through a
 * Provider. The constructor or create stores the Providers. get then takes one value from each
 * Provider and passes them to newInstance, which holds the only constructor call. Code that
 * already has the four values can call newInstance directly and skip the Providers.
 */
package com.galrifen.jbl.feature.lightcontrol.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository;
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightControlCardViewModel_Factory implements Factory<LightControlCardViewModel> {
  /**
   * The Providers are kept unresolved, so no dependency is fetched until get runs.
   */
  private final Provider<LightingRepository> lightingRepositoryProvider;

  private final Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LightControlCardViewModel_Factory(
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.lightingRepositoryProvider = lightingRepositoryProvider;
    this.getLightingPresetsUseCaseProvider = getLightingPresetsUseCaseProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LightControlCardViewModel get() {
    // Every Provider is queried again on each call, so two calls give two separate view models.
    // Whether they share the same repository or use case objects depends on how each Provider is
    // scoped.
    return newInstance(lightingRepositoryProvider.get(), getLightingPresetsUseCaseProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Only wraps the constructor. It does no caching, so each call returns a new factory.
   */
  public static LightControlCardViewModel_Factory create(
      Provider<LightingRepository> lightingRepositoryProvider,
      Provider<GetLightingPresetsUseCase> getLightingPresetsUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LightControlCardViewModel_Factory(lightingRepositoryProvider, getLightingPresetsUseCaseProvider, analyticsRepositoryProvider, handleProvider);
  }

  /**
   * Arguments are passed straight to the view model constructor in this order, so they must stay
   * aligned with its parameter list.
   */
  public static LightControlCardViewModel newInstance(LightingRepository lightingRepository,
      GetLightingPresetsUseCase getLightingPresetsUseCase, AnalyticsRepository analyticsRepository,
      SavedStateHandle handle) {
    return new LightControlCardViewModel(lightingRepository, getLightingPresetsUseCase, analyticsRepository, handle);
  }
}
