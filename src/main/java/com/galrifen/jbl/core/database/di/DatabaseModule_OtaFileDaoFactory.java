/*
 * Provides OtaFileDao to Dagger by resolving an AppDatabase from its provider and passing it, with
 * the module instance, to the static otaFileDao helper, which calls DatabaseModule.otaFileDao.
 * create wraps the module and provider.
 */
package com.galrifen.jbl.core.database.di;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.dao.OtaFileDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_OtaFileDaoFactory implements Factory<OtaFileDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_OtaFileDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public OtaFileDao get() {
    // The database is fetched again on each call, so sharing depends on that provider's scope.
    return otaFileDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_OtaFileDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_OtaFileDaoFactory(module, appDatabaseProvider);
  }

  public static OtaFileDao otaFileDao(DatabaseModule instance, AppDatabase appDatabase) {
    // A null result from the module method makes checkNotNullFromProvides throw instead of
    // returning.
    return Preconditions.checkNotNullFromProvides(instance.otaFileDao(appDatabase));
  }
}
