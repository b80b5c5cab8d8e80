/*
 * Builds ConnectionGuideViewModel for Dagger from three providers: product repository,
 * SavedStateHandle and product URL repository. The constructor stores them; get() resolves all
 * three on each call and passes them to newInstance. newInstance reorders the arguments to match
 * the view model constructor, which takes the URL repository before the handle. create() is the
 * static form of the constructor.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository;

public final class ConnectionGuideViewModel_Factory implements Factory<ConnectionGuideViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<ProductUrlsRepository> productUrlsRepositoryProvider;

  public ConnectionGuideViewModel_Factory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.handleProvider = handleProvider;
    this.productUrlsRepositoryProvider = productUrlsRepositoryProvider;
  }

  /**
   * Resolves the three providers in field order, product repository, handle, then URL repository,
   * so each call creates a new view model from their current values.
   */
  @Override
  public ConnectionGuideViewModel get() {
    return newInstance(productRepositoryProvider.get(), handleProvider.get(), productUrlsRepositoryProvider.get());
  }

  /**
   * Takes the same three providers, in the same order, as the constructor and returns a new
   * factory on each call.
   */
  public static ConnectionGuideViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider) {
    return new ConnectionGuideViewModel_Factory(productRepositoryProvider, handleProvider, productUrlsRepositoryProvider);
  }

  /**
   * Parameter order here, repository then handle then URLs, follows the factory's fields. The
   * constructor call below uses repository, URLs, handle instead, so edits must keep the two
   * orders distinct. The three types differ, so a wrong order fails to compile.
   */
  public static ConnectionGuideViewModel newInstance(ProductRepository productRepository,
      SavedStateHandle handle, ProductUrlsRepository productUrlsRepository) {
    return new ConnectionGuideViewModel(productRepository, productUrlsRepository, handle);
  }
}
