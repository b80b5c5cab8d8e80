/*
 * Builds AutoPowerOffCardViewModel instances for Dagger from four Provider objects stored at
 * construction. Each get() call pulls one value from every provider and passes them, in a fixed
 * order, to newInstance, which calls the view model constructor. create is the static way to wrap
 * the providers in a new factory. newInstance lets callers that already hold the dependencies skip
 * the providers.
 */
package com.galrifen.jbl.feature.autopoweroff;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoPowerOffCardViewModel_Factory implements Factory<AutoPowerOffCardViewModel> {
  /**
   * The providers are asked only inside get(), so whether get() receives shared or fresh
   * repository objects depends on how each Provider was bound, not on this class.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public AutoPowerOffCardViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.autoPowerOffRepositoryProvider = autoPowerOffRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AutoPowerOffCardViewModel get() {
    // A new view model is built on every call, and nothing is cached here. The argument order must
    // match the constructor: product, quantum device, auto power off, then the saved state handle.
    return newInstance(productRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), autoPowerOffRepositoryProvider.get(), handleProvider.get());
  }

  public static AutoPowerOffCardViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new AutoPowerOffCardViewModel_Factory(productRepositoryProvider, quantumDeviceRepositoryProvider, autoPowerOffRepositoryProvider, handleProvider);
  }

  public static AutoPowerOffCardViewModel newInstance(
      ProductRepository productRepository, QuantumDeviceRepository quantumDeviceRepository,
      AutoPowerOffRepository autoPowerOffRepository, SavedStateHandle handle) {
    return new AutoPowerOffCardViewModel(productRepository, quantumDeviceRepository, autoPowerOffRepository, handle);
  }
}
