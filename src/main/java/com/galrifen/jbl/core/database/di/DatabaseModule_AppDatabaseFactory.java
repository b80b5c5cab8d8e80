package com.galrifen.jbl.core.database.di;

import android.content.Context;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.converter.BandListTypeConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to DatabaseModule.appDatabase. The same module instance is reused on every call, while
 * context and converter come from providers.
 */
public final class DatabaseModule_AppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BandListTypeConverter> bandListTypeConverterProvider;

  public DatabaseModule_AppDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider,
      Provider<BandListTypeConverter> bandListTypeConverterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bandListTypeConverterProvider = bandListTypeConverterProvider;
  }

  @Override
  public AppDatabase get() {
    // Every call invokes the module method again. No database is stored in this factory.
    return appDatabase(module, contextProvider.get(), bandListTypeConverterProvider.get());
  }

  public static DatabaseModule_AppDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider,
      Provider<BandListTypeConverter> bandListTypeConverterProvider) {
    return new DatabaseModule_AppDatabaseFactory(module, contextProvider, bandListTypeConverterProvider);
  }

  public static AppDatabase appDatabase(DatabaseModule instance, Context context,
      BandListTypeConverter bandListTypeConverter) {
    // Throws NullPointerException if the module method returns null, so a null database fails here
    // rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.appDatabase(context, bandListTypeConverter));
  }
}
