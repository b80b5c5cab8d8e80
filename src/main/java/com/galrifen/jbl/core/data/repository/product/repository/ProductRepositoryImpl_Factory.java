/*
 * Supplies ProductRepositoryImpl objects to Dagger from a ProductLoader and a
 * ProductCardOrderingDao. The factory keeps the two providers. Each get() call resolves them,
 * loader first, and passes them to newInstance, which calls the repository constructor.
 */
package com.galrifen.jbl.core.data.repository.product.repository;

import com.galrifen.jbl.core.data.repository.product.datasource.ProductLoader;
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRepositoryImpl_Factory implements Factory<ProductRepositoryImpl> {
  /**
   * The field is typed by the ProductLoader interface, so the repository gets whatever loader the
   * graph binds, not one named class here.
   */
  private final Provider<ProductLoader> productLoaderProvider;

  private final Provider<ProductCardOrderingDao> productCardOrderingDaoProvider;

  public ProductRepositoryImpl_Factory(Provider<ProductLoader> productLoaderProvider,
      Provider<ProductCardOrderingDao> productCardOrderingDaoProvider) {
    this.productLoaderProvider = productLoaderProvider;
    this.productCardOrderingDaoProvider = productCardOrderingDaoProvider;
  }

  @Override
  public ProductRepositoryImpl get() {
    return newInstance(productLoaderProvider.get(), productCardOrderingDaoProvider.get());
  }

  public static ProductRepositoryImpl_Factory create(
      Provider<ProductLoader> productLoaderProvider,
      Provider<ProductCardOrderingDao> productCardOrderingDaoProvider) {
    return new ProductRepositoryImpl_Factory(productLoaderProvider, productCardOrderingDaoProvider);
  }

  /**
   * Lets callers build the repository from a loader and a DAO they already hold, with no providers
   * involved; get() routes through it as well.
   */
  public static ProductRepositoryImpl newInstance(ProductLoader productLoader,
      ProductCardOrderingDao productCardOrderingDao) {
    return new ProductRepositoryImpl(productLoader, productCardOrderingDao);
  }
}
