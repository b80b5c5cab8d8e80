/*
 * Supplies the DataStore of UserPreferences to the dependency graph. The constructor stores four
 * providers. get() pulls a Context, an IO CoroutineDispatcher, an application CoroutineScope and a
 * UserPreferencesSerializer from them, in that order. It passes them to the static providing
 * method, which delegates to a fresh DataStoreModule and rejects a null result. create() is the
 * static way to wrap the providers in this factory.
 */
package com.galrifen.jbl.core.datastore.di;

import android.app.Application;
import android.content.Context;

import androidx.datastore.core.DataStore;

import com.galrifen.jbl.core.datastore.UserPreferences;
import com.galrifen.jbl.core.datastore.UserPreferencesSerializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DataStoreModule_ProvidesUserPreferencesDataStore$datastore_releaseFactory implements Factory<DataStore<UserPreferences>> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<UserPreferencesSerializer> userPreferencesSerializerProvider;

  public DataStoreModule_ProvidesUserPreferencesDataStore$datastore_releaseFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<UserPreferencesSerializer> userPreferencesSerializerProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.appScopeProvider = appScopeProvider;
    this.userPreferencesSerializerProvider = userPreferencesSerializerProvider;
  }

  @Override
  public DataStore<UserPreferences> get() {
    // Each get() pulls all four dependencies again and calls the module once more; any sharing of
    // the resulting DataStore has to come from how this binding is scoped.
    return providesUserPreferencesDataStore$datastore_release(contextProvider.get(), ioDispatcherProvider.get(), appScopeProvider.get(), userPreferencesSerializerProvider.get());
  }

  public static DataStoreModule_ProvidesUserPreferencesDataStore$datastore_releaseFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<UserPreferencesSerializer> userPreferencesSerializerProvider) {
    return new DataStoreModule_ProvidesUserPreferencesDataStore$datastore_releaseFactory(contextProvider, ioDispatcherProvider, appScopeProvider, userPreferencesSerializerProvider);
  }

  public static DataStore<UserPreferences> providesUserPreferencesDataStore$datastore_release(
      Context context, CoroutineDispatcher ioDispatcher, CoroutineScope appScope,
      UserPreferencesSerializer userPreferencesSerializer) {
    // The Context is cast to Application, so a context that is not an Application fails here with
    // ClassCastException; checkNotNullFromProvides throws NullPointerException if the module
    // method returns null.
    return Preconditions.checkNotNullFromProvides(new DataStoreModule().providesUserPreferencesDataStore$quantum((Application) context, ioDispatcher, appScope, userPreferencesSerializer));
  }
}
