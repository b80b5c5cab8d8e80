package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a ProductsSearchViewModel from three providers, building a new instance on every get()
 * with nothing cached.
 */
public final class ProductsSearchViewModel_Factory implements Factory<ProductsSearchViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public ProductsSearchViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public ProductsSearchViewModel get() {
    // Providers are called in constructor order. If one throws, no ViewModel is produced.
    return newInstance(productRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static ProductsSearchViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new ProductsSearchViewModel_Factory(productRepositoryProvider, deviceStatusRepositoryProvider, handleProvider);
  }

  /**
   * For callers that already hold resolved dependencies. The three types differ, so a mismatch
   * with the constructor's order fails to compile.
   */
  public static ProductsSearchViewModel newInstance(ProductRepository productRepository,
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    return new ProductsSearchViewModel(productRepository, deviceStatusRepository, handle);
  }
}
