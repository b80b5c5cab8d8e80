/*
 * Builds QuantumTwsAirOtaViewModel instances through Dagger's Factory interface. The constructor,
 * or the static create, only stores eleven providers. Each get() call then pulls one value from
 * every provider and hands them to newInstance, which calls the view model constructor. No
 * provider is touched until get(), so dependencies are resolved each time a view model is built
 * rather than when the factory is made. newInstance can also be called directly with ready
 * objects, skipping the providers.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtwsair;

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

public final class QuantumTwsAirOtaViewModel_Factory implements Factory<QuantumTwsAirOtaViewModel> {
  /**
   * Each field holds a provider, not the dependency itself, and the factory keeps no other state,
   * so one factory can build any number of view models.
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<BatteryRepository> batteryRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  /**
   * This DeviceStatusRepository comes from the connection.repository package. The power-saving
   * factory uses a different type with the same simple name from repository.device, so the imports
   * must not be swapped.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetOtaDebugConfigUseCase> getOtaDebugConfigUseCaseProvider;

  /**
   * Supplies the SavedStateHandle that is passed last to the constructor; like the other
   * providers, it is asked for a value on every get().
   */
  private final Provider<SavedStateHandle> handleProvider;

  public QuantumTwsAirOtaViewModel_Factory(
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
  public QuantumTwsAirOtaViewModel get() {
    // Calls the eleven get() methods left to right in argument order, one call each, then builds.
    // If any provider throws, no view model is made and the exception reaches the caller.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get(), batteryRepositoryProvider.get(), otaRepositoryProvider.get(), debugConfigRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), languageRepositoryProvider.get(), analyticsRepositoryProvider.get(), getProductUseCaseProvider.get(), getOtaDebugConfigUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Only wraps the providers in a new factory and does no checks, so a null provider fails later,
   * when get() dereferences it.
   */
  public static QuantumTwsAirOtaViewModel_Factory create(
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
    return new QuantumTwsAirOtaViewModel_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider, batteryRepositoryProvider, otaRepositoryProvider, debugConfigRepositoryProvider, deviceStatusRepositoryProvider, languageRepositoryProvider, analyticsRepositoryProvider, getProductUseCaseProvider, getOtaDebugConfigUseCaseProvider, handleProvider);
  }

  /**
   * Lets callers that hold real objects build the view model without providers. The argument order
   * matches the view model constructor, and because all eleven types differ, a wrong order fails
   * to compile rather than silently swapping values.
   */
  public static QuantumTwsAirOtaViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository,
      BatteryRepository batteryRepository, OtaRepository otaRepository,
      DebugConfigRepository debugConfigRepository, DeviceStatusRepository deviceStatusRepository,
      LanguageRepository languageRepository, AnalyticsRepository analyticsRepository,
      GetProductUseCase getProductUseCase, GetOtaDebugConfigUseCase getOtaDebugConfigUseCase,
      SavedStateHandle handle) {
    return new QuantumTwsAirOtaViewModel(quantumDeviceRepository, productRepository, batteryRepository, otaRepository, debugConfigRepository, deviceStatusRepository, languageRepository, analyticsRepository, getProductUseCase, getOtaDebugConfigUseCase, handle);
  }
}
