/*
 * Supplies LogDataSourceImpl objects to Dagger from a single Context provider. get() asks the
 * provider for a Context on each call and passes it to newInstance, which calls the constructor,
 * so every call returns a new data source.
 */
package com.galrifen.jbl.core.data.repository.log.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogDataSourceImpl_Factory implements Factory<LogDataSourceImpl> {
  private final Provider<Context> contextProvider;

  public LogDataSourceImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogDataSourceImpl get() {
    return newInstance(contextProvider.get());
  }

  public static LogDataSourceImpl_Factory create(Provider<Context> contextProvider) {
    return new LogDataSourceImpl_Factory(contextProvider);
  }

  public static LogDataSourceImpl newInstance(Context context) {
    return new LogDataSourceImpl(context);
  }
}
