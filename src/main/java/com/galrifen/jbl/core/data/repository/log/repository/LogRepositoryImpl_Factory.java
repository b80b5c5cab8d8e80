/*
 * Supplies LogRepositoryImpl objects to Dagger from a Context, an IO dispatcher and a
 * LogDataSource. The factory only holds the three providers. Each get() call resolves them in that
 * order and passes the values to newInstance, which calls the repository constructor.
 */
package com.galrifen.jbl.core.data.repository.log.repository;

import android.content.Context;

import com.galrifen.jbl.core.data.repository.log.datasource.LogDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LogRepositoryImpl_Factory implements Factory<LogRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The field is typed by the LogDataSource interface, so the repository receives whatever
   * implementation the graph binds for it, not a class fixed here.
   */
  private final Provider<LogDataSource> logDataSourceProvider;

  public LogRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LogDataSource> logDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.logDataSourceProvider = logDataSourceProvider;
  }

  /**
   * Nothing is cached between calls: three calls to get() make three repositories and call each
   * provider three times.
   */
  @Override
  public LogRepositoryImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), logDataSourceProvider.get());
  }

  public static LogRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LogDataSource> logDataSourceProvider) {
    return new LogRepositoryImpl_Factory(contextProvider, ioDispatcherProvider, logDataSourceProvider);
  }

  public static LogRepositoryImpl newInstance(Context context, CoroutineDispatcher ioDispatcher,
      LogDataSource logDataSource) {
    return new LogRepositoryImpl(context, ioDispatcher, logDataSource);
  }
}
