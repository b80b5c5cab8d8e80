/*
 * Builds QuantumStreamWirelessMicViewModel instances for dependency injection from eleven
 * providers: eight repositories, two use cases and a SavedStateHandle. The constructor and
 * create() only store the providers. Each get() call asks every provider for one value and passes
 * them in a fixed order to newInstance, which calls the view model constructor. Callers that
 * already hold resolved dependencies can call newInstance directly and skip the providers
 * entirely.
 */
package com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic;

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

public final class QuantumStreamWirelessMicViewModel_Factory implements Factory<QuantumStreamWirelessMicViewModel> {
  /**
   * Each provider field is read only inside get(), with one provider call per view model built.
   * The provider's own binding decides whether a view model receives a shared object or a fresh
   * one.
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
   * The SavedStateHandle provider comes last in every parameter list, so get() asks for the handle
   * only after the ten repository and use case providers.
   */
  private final Provider<SavedStateHandle> handleProvider;

  public QuantumStreamWirelessMicViewModel_Factory(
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
    // Assignments only. No provider is called or null-checked here, so a null provider shows up as
    // a NullPointerException the first time get() calls it.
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
  public QuantumStreamWirelessMicViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in constructor parameter
    // order. If one throws, the providers after it are not called and no view model is built. Each
    // successful call returns a new view model.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get(), batteryRepositoryProvider.get(), otaRepositoryProvider.get(), debugConfigRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), languageRepositoryProvider.get(), analyticsRepositoryProvider.get(), getProductUseCaseProvider.get(), getOtaDebugConfigUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order. Each call returns a new
   * factory that wraps the given providers.
   */
  public static QuantumStreamWirelessMicViewModel_Factory create(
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
    return new QuantumStreamWirelessMicViewModel_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider, batteryRepositoryProvider, otaRepositoryProvider, debugConfigRepositoryProvider, deviceStatusRepositoryProvider, languageRepositoryProvider, analyticsRepositoryProvider, getProductUseCaseProvider, getOtaDebugConfigUseCaseProvider, handleProvider);
  }

  /**
   * Constructs the view model straight from resolved dependencies. The order must stay in step
   * with get() and the view model constructor. Because all eleven parameter types differ, a
   * mismatched order fails to compile instead of passing the wrong object.
   */
  public static QuantumStreamWirelessMicViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository,
      BatteryRepository batteryRepository, OtaRepository otaRepository,
      DebugConfigRepository debugConfigRepository, DeviceStatusRepository deviceStatusRepository,
      LanguageRepository languageRepository, AnalyticsRepository analyticsRepository,
      GetProductUseCase getProductUseCase, GetOtaDebugConfigUseCase getOtaDebugConfigUseCase,
      SavedStateHandle handle) {
    return new QuantumStreamWirelessMicViewModel(quantumDeviceRepository, productRepository, batteryRepository, otaRepository, debugConfigRepository, deviceStatusRepository, languageRepository, analyticsRepository, getProductUseCase, getOtaDebugConfigUseCase, handle);
  }
}
