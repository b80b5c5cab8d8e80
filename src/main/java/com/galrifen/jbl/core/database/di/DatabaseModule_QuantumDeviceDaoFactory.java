/*
 * Provides QuantumDeviceDao to Dagger by resolving an AppDatabase on each get and passing it, with
 * the module instance, to the static quantumDeviceDao helper, which calls
 * DatabaseModule.quantumDeviceDao. create wraps the module and provider.
 */
package com.galrifen.jbl.core.database.di;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.dao.QuantumDeviceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_QuantumDeviceDaoFactory implements Factory<QuantumDeviceDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_QuantumDeviceDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public QuantumDeviceDao get() {
    // Each call fetches the database again, so whether DAOs share one database depends on the
    // provider's scope.
    return quantumDeviceDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_QuantumDeviceDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_QuantumDeviceDaoFactory(module, appDatabaseProvider);
  }

  public static QuantumDeviceDao quantumDeviceDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    // If the module returns null, checkNotNullFromProvides throws instead of handing out null.
    return Preconditions.checkNotNullFromProvides(instance.quantumDeviceDao(appDatabase));
  }
}
