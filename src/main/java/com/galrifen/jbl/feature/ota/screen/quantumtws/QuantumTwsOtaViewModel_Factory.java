/*
 * Builds QuantumTwsOtaViewModel instances for dependency injection. It takes the same eleven
 * dependency types, in the same order, as the wireless mic factory in the sibling package. The
 * constructor and create() only store the providers. get() resolves each provider once and
 * forwards the results to newInstance, which calls the view model constructor. newInstance also
 * serves callers that already hold every dependency.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtws;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.BatteryRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.language.LanguageRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuantumTwsOtaViewModel_Factory implements Factory<QuantumTwsOtaViewModel> {
  /**
   * Provider fields are read only in get(), one call each per view model built. Whether repeated
   * builds share a repository instance depends on how that provider is bound, not on this factory.
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<BatteryRepository> batteryRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetOtaDebugConfigUseCase> getOtaDebugConfigUseCaseProvider;

  /**
   * Holds the SavedStateHandle provider, which comes last in every parameter list. get() therefore
   * asks for the handle after all the repositories and use cases.
   */
  private final Provider<SavedStateHandle> handleProvider;

  public QuantumTwsOtaViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetOtaDebugConfigUseCase> getOtaDebugConfigUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    // Plain stores with no provider calls and no null checks. A null provider only fails, with a
    // NullPointerException, once get() calls it.
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.batteryRepositoryProvider = batteryRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getOtaDebugConfigUseCaseProvider = getOtaDebugConfigUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public QuantumTwsOtaViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in constructor order. An
    // exception from one stops the remaining calls and no view model is built. A new view model
    // results from every successful call.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get(), batteryRepositoryProvider.get(), otaRepositoryProvider.get(), debugConfigRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), languageRepositoryProvider.get(), analyticsRepositoryProvider.get(), getProductUseCaseProvider.get(), getOtaDebugConfigUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order. Each call returns a new
   * factory around the given providers.
   */
  public static QuantumTwsOtaViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BatteryRepository> batteryRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetOtaDebugConfigUseCase> getOtaDebugConfigUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new QuantumTwsOtaViewModel_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider, batteryRepositoryProvider, otaRepositoryProvider, debugConfigRepositoryProvider, deviceStatusRepositoryProvider, languageRepositoryProvider, analyticsRepositoryProvider, getProductUseCaseProvider, getOtaDebugConfigUseCaseProvider, handleProvider);
  }

  /**
   * Constructs the view model directly from resolved dependencies. Its order must match get() and
   * the view model constructor. Since all eleven parameter types are distinct, a misordering fails
   * to compile rather than silently swapping objects.
   */
  public static QuantumTwsOtaViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository,
      BatteryRepository batteryRepository, OtaRepository otaRepository,
      DebugConfigRepository debugConfigRepository, DeviceStatusRepository deviceStatusRepository,
      LanguageRepository languageRepository, AnalyticsRepository analyticsRepository,
      GetProductUseCase getProductUseCase, GetOtaDebugConfigUseCase getOtaDebugConfigUseCase,
      SavedStateHandle handle) {
    return new QuantumTwsOtaViewModel(quantumDeviceRepository, productRepository, batteryRepository, otaRepository, debugConfigRepository, deviceStatusRepository, languageRepository, analyticsRepository, getProductUseCase, getOtaDebugConfigUseCase, handle);
  }
}
