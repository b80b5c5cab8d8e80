/*
 * Builds EqualizerCardViewModel instances for dependency injection from six providers. The
 * constructor and create() only store the providers and resolve nothing. get() asks each provider
 * for a value and passes the six results to newInstance(), which calls the view model constructor.
 * Because nothing is resolved until get() runs, one factory can serve many requests, and each call
 * yields a new view model.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.EqualizerManager;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqualizerCardViewModel_Factory implements Factory<EqualizerCardViewModel> {
  /**
   * Each field holds a provider rather than a value, so a dependency is looked up only when get()
   * runs. All six fields are final and set once in the constructor.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public EqualizerCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public EqualizerCardViewModel get() {
    // The providers are called in the view model constructor's parameter order and the results go
    // straight to newInstance(). Adding a constructor parameter therefore needs a new field, a new
    // constructor argument and a matching provider call here.
    return newInstance(deviceStatusRepositoryProvider.get(), equalizerManagerProvider.get(), getProductUseCaseProvider.get(), getMonoUseCaseProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Static alternative to the constructor with the same parameter order; it returns a new factory
   * on every call.
   */
  public static EqualizerCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new EqualizerCardViewModel_Factory(deviceStatusRepositoryProvider, equalizerManagerProvider, getProductUseCaseProvider, getMonoUseCaseProvider, analyticsRepositoryProvider, handleProvider);
  }

  /**
   * Builds the view model directly from values a caller already holds, without going through
   * providers.
   */
  public static EqualizerCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository, EqualizerManager equalizerManager,
      GetProductUseCase getProductUseCase, GetMonoUseCase getMonoUseCase,
      AnalyticsRepository analyticsRepository, SavedStateHandle handle) {
    return new EqualizerCardViewModel(deviceStatusRepository, equalizerManager, getProductUseCase, getMonoUseCase, analyticsRepository, handle);
  }
}
