/*
 * Creates SupportCardViewModel objects from six providers: quantum device, support, OTA and debug
 * config repositories, the product use case, and the SavedStateHandle. get takes one value from
 * each provider in field order and passes them to newInstance. newInstance reorders them into the
 * view model constructor's order. create matches the public constructor, and nothing is cached
 * between calls.
 */
package com.galrifen.jbl.feature.support.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.OtaRepository;
import com.galrifen.jbl.core.data.repository.device.SupportRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;

public final class SupportCardViewModel_Factory implements Factory<SupportCardViewModel> {
  /**
   * Every field holds a Provider, so each dependency is fetched when get runs and may differ
   * between calls if its provider is unscoped.
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Last in this factory's parameter lists but fourth in the view model constructor, which
   * newInstance handles.
   */
  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  /**
   * Parameter order must match create and newInstance, because get forwards values by position.
   */
  public SupportCardViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
  }

  @Override
  public SupportCardViewModel get() {
    // Providers are queried in field order: quantum device, support, OTA, product use case,
    // handle, then debug config. This is not the constructor's order.
    return newInstance(quantumDeviceRepositoryProvider.get(), supportRepositoryProvider.get(), otaRepositoryProvider.get(), getProductUseCaseProvider.get(), handleProvider.get(), debugConfigRepositoryProvider.get());
  }

  public static SupportCardViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider) {
    return new SupportCardViewModel_Factory(quantumDeviceRepositoryProvider, supportRepositoryProvider, otaRepositoryProvider, getProductUseCaseProvider, handleProvider, debugConfigRepositoryProvider);
  }

  /**
   * Takes dependencies in the factory's field order so get can pass them straight through, and
   * callers holding ready dependencies can build the view model without providers.
   */
  public static SupportCardViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, SupportRepository supportRepository,
      OtaRepository otaRepository, GetProductUseCase getProductUseCase, SavedStateHandle handler, DebugConfigRepository debugConfigRepository) {
    // The constructor expects support, OTA, quantum device, debug config, product use case, then
    // handle, so the quantum device repository moves from first to third place. Keep this mapping
    // in step whenever either parameter list changes.
    return new SupportCardViewModel(supportRepository, otaRepository, quantumDeviceRepository, debugConfigRepository, getProductUseCase, handler);
  }
}
