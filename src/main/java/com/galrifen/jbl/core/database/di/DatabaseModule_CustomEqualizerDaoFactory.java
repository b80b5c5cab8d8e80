/*
 * Provides CustomEqualizerDao to Dagger by calling DatabaseModule.customEqualizerDao with an
 * AppDatabase taken from the provider on each get. create wraps the module and provider, and the
 * static customEqualizerDao helper performs the module call.
 */
package com.galrifen.jbl.core.database.di;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_CustomEqualizerDaoFactory implements Factory<CustomEqualizerDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_CustomEqualizerDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public CustomEqualizerDao get() {
    // Whether every DAO shares one database depends on how the AppDatabase provider is scoped.
    return customEqualizerDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_CustomEqualizerDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_CustomEqualizerDaoFactory(module, appDatabaseProvider);
  }

  public static CustomEqualizerDao customEqualizerDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    // checkNotNullFromProvides throws if the module returns null, so an injected DAO is never
    // null.
    return Preconditions.checkNotNullFromProvides(instance.customEqualizerDao(appDatabase));
  }
}
