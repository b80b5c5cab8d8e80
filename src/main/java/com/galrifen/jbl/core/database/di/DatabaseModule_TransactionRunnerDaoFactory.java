/*
 * Provides TransactionRunnerDao to Dagger by calling DatabaseModule.transactionRunnerDao with an
 * AppDatabase taken from its provider each time get runs. create wraps the module and the
 * provider, and the static transactionRunnerDao helper performs the module call.
 */
package com.galrifen.jbl.core.database.di;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_TransactionRunnerDaoFactory implements Factory<TransactionRunnerDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_TransactionRunnerDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TransactionRunnerDao get() {
    // The database is resolved on every call, so which database the DAO runs against follows the
    // AppDatabase provider's scoping.
    return transactionRunnerDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_TransactionRunnerDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_TransactionRunnerDaoFactory(module, appDatabaseProvider);
  }

  public static TransactionRunnerDao transactionRunnerDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    // checkNotNullFromProvides throws when the module method returns null, so injection sites
    // never receive a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.transactionRunnerDao(appDatabase));
  }
}
