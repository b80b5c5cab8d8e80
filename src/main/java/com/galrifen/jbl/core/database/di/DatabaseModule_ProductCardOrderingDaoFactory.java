/*
 * Provides ProductCardOrderingDao to Dagger by asking DatabaseModule.productCardOrderingDao for
 * it, given an AppDatabase resolved from the provider each time get runs. create wraps the module
 * and provider, and the static helper does the module call so it can also be used without a
 * factory.
 */
package com.galrifen.jbl.core.database.di;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProductCardOrderingDaoFactory implements Factory<ProductCardOrderingDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProductCardOrderingDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ProductCardOrderingDao get() {
    // Each call resolves the database and asks the module again, with no caching in this factory.
    return productCardOrderingDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProductCardOrderingDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProductCardOrderingDaoFactory(module, appDatabaseProvider);
  }

  public static ProductCardOrderingDao productCardOrderingDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    // checkNotNullFromProvides turns a null from the module method into an exception rather than
    // an injected null.
    return Preconditions.checkNotNullFromProvides(instance.productCardOrderingDao(appDatabase));
  }
}
