/*
 * Builds EqualizerViewModel instances from six providers. The constructor and create() only store
 * the providers, and get() resolves each one and forwards the values to newInstance(), which
 * invokes the view model constructor. It takes the same six dependency types as
 * EqualizerCardViewModel_Factory but in a different order, starting with GetProductUseCase, so the
 * two argument lists are not interchangeable.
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

public final class EqualizerViewModel_Factory implements Factory<EqualizerViewModel> {
  /**
   * Providers stay unresolved until get() runs. All six are final and assigned once by the
   * constructor.
   */
  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public EqualizerViewModel_Factory(Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public EqualizerViewModel get() {
    // Values are pulled in the order of EqualizerViewModel's constructor parameters. Each call
    // builds a fresh view model, because newInstance() always uses new. A change to that
    // constructor needs a matching field, constructor argument and provider call here.
    return newInstance(getProductUseCaseProvider.get(), deviceStatusRepositoryProvider.get(), equalizerManagerProvider.get(), getMonoUseCaseProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Same as the constructor; it returns a new factory on each call.
   */
  public static EqualizerViewModel_Factory create(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new EqualizerViewModel_Factory(getProductUseCaseProvider, deviceStatusRepositoryProvider, equalizerManagerProvider, getMonoUseCaseProvider, analyticsRepositoryProvider, handleProvider);
  }

  /**
   * Lets a caller that already holds the six values build the view model without providers.
   */
  public static EqualizerViewModel newInstance(GetProductUseCase getProductUseCase,
      DeviceStatusRepository deviceStatusRepository, EqualizerManager equalizerManager,
      GetMonoUseCase getMonoUseCase, AnalyticsRepository analyticsRepository,
      SavedStateHandle handle) {
    return new EqualizerViewModel(getProductUseCase, deviceStatusRepository, equalizerManager, getMonoUseCase, analyticsRepository, handle);
  }
}
