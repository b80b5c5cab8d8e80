/*
 * Provides AppDatabase to Dagger by delegating to DatabaseModule.appDatabase and feeding it a
 * Context plus the band-list and lighting-keyframe type converters taken from their providers. get
 * resolves the three providers in order and calls the static appDatabase helper with the module
 * instance. create builds the factory from the module and the providers.
 */
package com.galrifen.jbl.core.database.di;

import android.app.Application;
import android.content.Context;

import com.galrifen.jbl.core.database.AppDatabase;
import com.galrifen.jbl.core.database.converter.BandListTypeConverter;
import com.galrifen.jbl.core.database.converter.LightingKeyFramesTypeConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_AppDatabaseFactory implements Factory<AppDatabase> {
  /**
   * The module is held directly rather than through a provider, because appDatabase is an instance
   * method called on it.
   */
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BandListTypeConverter> bandListTypeConverterProvider;

  private final Provider<LightingKeyFramesTypeConverter> lightingKeyFramesTypeConverterProvider;

  public DatabaseModule_AppDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider,
      Provider<BandListTypeConverter> bandListTypeConverterProvider,
      Provider<LightingKeyFramesTypeConverter> lightingKeyFramesTypeConverterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bandListTypeConverterProvider = bandListTypeConverterProvider;
    this.lightingKeyFramesTypeConverterProvider = lightingKeyFramesTypeConverterProvider;
  }

  @Override
  public AppDatabase get() {
    // Both converters are obtained before the database method runs, so any work their providers do
    // happens on each get call ahead of building the database.
    return appDatabase(module, contextProvider.get(), bandListTypeConverterProvider.get(), lightingKeyFramesTypeConverterProvider.get());
  }

  public static DatabaseModule_AppDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider,
      Provider<BandListTypeConverter> bandListTypeConverterProvider,
      Provider<LightingKeyFramesTypeConverter> lightingKeyFramesTypeConverterProvider) {
    return new DatabaseModule_AppDatabaseFactory(module, contextProvider, bandListTypeConverterProvider, lightingKeyFramesTypeConverterProvider);
  }

  public static AppDatabase appDatabase(DatabaseModule instance, Context context,
      BandListTypeConverter bandListTypeConverter,
      LightingKeyFramesTypeConverter lightingKeyFramesTypeConverter) {
    // The Context is cast to Application, which throws ClassCastException for any other Context,
    // and checkNotNullFromProvides then throws if the module method returns null, so a null
    // database never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.appDatabase((Application) context, bandListTypeConverter, lightingKeyFramesTypeConverter));
  }
}
