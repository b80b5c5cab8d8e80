/*
 * Builds FeatureReOrderSettingViewModel instances for Dagger from four providers held since
 * construction: the quantum device repository, the product repository, the product card ordering
 * use case and the saved state handle. get() pulls one value from each provider and passes them to
 * newInstance, which calls the view model constructor directly. create is the static way to build
 * the factory from providers.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureReOrderSettingViewModel_Factory implements Factory<FeatureReOrderSettingViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * The use case is supplied through a Provider like the repositories, so it is obtained only when
   * get() runs, not when the factory is built.
   */
  private final Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public FeatureReOrderSettingViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.getProductCardOrderingUseCaseProvider = getProductCardOrderingUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public FeatureReOrderSettingViewModel get() {
    // No instance is reused, since each call builds a new view model. The parameter order here
    // differs from the card factory: the quantum device repository comes first and the product
    // repository second.
    return newInstance(quantumDeviceRepositoryProvider.get(), productRepositoryProvider.get(), getProductCardOrderingUseCaseProvider.get(), handleProvider.get());
  }

  public static FeatureReOrderSettingViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new FeatureReOrderSettingViewModel_Factory(quantumDeviceRepositoryProvider, productRepositoryProvider, getProductCardOrderingUseCaseProvider, handleProvider);
  }

  public static FeatureReOrderSettingViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, ProductRepository productRepository,
      GetProductCardOrderingUseCase getProductCardOrderingUseCase, SavedStateHandle handle) {
    return new FeatureReOrderSettingViewModel(quantumDeviceRepository, productRepository, getProductCardOrderingUseCase, handle);
  }
}
