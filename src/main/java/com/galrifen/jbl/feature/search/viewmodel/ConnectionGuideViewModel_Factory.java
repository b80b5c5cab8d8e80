package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a ConnectionGuideViewModel. Every get() builds a new instance from whatever the two
 * providers return at that moment.
 */
public final class ConnectionGuideViewModel_Factory implements Factory<ConnectionGuideViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public ConnectionGuideViewModel_Factory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public ConnectionGuideViewModel get() {
    return newInstance(productRepositoryProvider.get(), handleProvider.get());
  }

  public static ConnectionGuideViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new ConnectionGuideViewModel_Factory(productRepositoryProvider, handleProvider);
  }

  /**
   * Same construction without providers. The argument order must match ConnectionGuideViewModel's
   * constructor.
   */
  public static ConnectionGuideViewModel newInstance(ProductRepository productRepository,
      SavedStateHandle handle) {
    return new ConnectionGuideViewModel(productRepository, handle);
  }
}
