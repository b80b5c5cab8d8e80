/*
 * Builds ManualPairingViewModel for Dagger from five providers: product repository, device status
 * repository, SavedStateHandle, product URL repository and device manager. The constructor stores
 * them, and get() resolves all five on every call before handing them to newInstance. newInstance
 * invokes the view model constructor with its own argument order: product repository, URL
 * repository, device manager, then handle. create() mirrors the constructor as a static call, and
 * neither path caches a view model.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

public final class ManualPairingViewModel_Factory implements Factory<ManualPairingViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * This DeviceStatusRepository comes from the connection.repository package, not the device
   * package type that ProductsViewModel_Factory imports under the same simple name.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<ProductUrlsRepository> productUrlsRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * Copies the five providers into fields of matching names; the argument order must match what
   * create() passes through.
   */
  public ManualPairingViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
    this.productUrlsRepositoryProvider = productUrlsRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Calls get() on the five providers left to right in field order, so every dependency is
   * resolved afresh on each call. If one provider throws, no view model is built.
   */
  @Override
  public ManualPairingViewModel get() {
    return newInstance(productRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), handleProvider.get(), productUrlsRepositoryProvider.get(), deviceManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the five providers in the same order and
   * returning a new factory each time.
   */
  public static ManualPairingViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new ManualPairingViewModel_Factory(productRepositoryProvider, deviceStatusRepositoryProvider, handleProvider, productUrlsRepositoryProvider, deviceManagerProvider);
  }

  /**
   * Accepts already-resolved instances, so code that holds the dependencies rather than providers
   * can construct the view model directly. get() routes through here as well.
   */
  public static ManualPairingViewModel newInstance(ProductRepository productRepository,
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle, ProductUrlsRepository productUrlsRepository, DeviceManager deviceManager) {
    // The constructor takes the URL repository and the device manager ahead of the handle, which
    // differs from this method's parameter order. Each argument's type is distinct, so a
    // misordered call is a compile error.
    return new ManualPairingViewModel(productRepository, productUrlsRepository, deviceManager, handle);
  }
}
