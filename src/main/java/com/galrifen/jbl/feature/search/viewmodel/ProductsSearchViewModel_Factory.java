/*
 * Builds ProductsSearchViewModel for Dagger from five providers: product repository, device status
 * repository, SavedStateHandle, product URL repository and device manager. The constructor stores
 * the providers, and get() resolves all five anew on each call. The resolved values go to
 * newInstance, which calls the view model constructor in the order product repository, URL
 * repository, device manager, handle. create() offers the same construction statically.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

public final class ProductsSearchViewModel_Factory implements Factory<ProductsSearchViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * The type imported here is DeviceStatusRepository from the connection.repository package, which
   * shares its simple name with a type in the device package.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<ProductUrlsRepository> productUrlsRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * Stores the five providers positionally; create() passes them in this exact order, so the two
   * signatures must change together.
   */
  public ProductsSearchViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
    this.productUrlsRepositoryProvider = productUrlsRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Evaluates the five provider calls left to right in field order, so each call yields a new
   * ProductsSearchViewModel. An exception from any provider stops construction.
   */
  @Override
  public ProductsSearchViewModel get() {
    return newInstance(productRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), handleProvider.get(), productUrlsRepositoryProvider.get(), deviceManagerProvider.get());
  }

  /**
   * Static version of the constructor with identical parameters and order; each call returns a
   * separate factory and keeps no state between calls.
   */
  public static ProductsSearchViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new ProductsSearchViewModel_Factory(productRepositoryProvider, deviceStatusRepositoryProvider, handleProvider, productUrlsRepositoryProvider, deviceManagerProvider);
  }

  /**
   * Lets callers holding resolved instances build the view model without providers, and serves as
   * the single place where get() reaches the constructor.
   */
  public static ProductsSearchViewModel newInstance(ProductRepository productRepository,
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle, ProductUrlsRepository productUrlsRepository, DeviceManager deviceManager) {
    // The constructor's order, with the URL repository and device manager before the handle,
    // differs from this method's parameters. Because every type is distinct, mixing them up fails
    // at compile time.
    return new ProductsSearchViewModel(productRepository, productUrlsRepository, deviceManager, handle);
  }
}
