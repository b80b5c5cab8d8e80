/*
 * Supplies LanguageRepositoryImpl objects to Dagger from a Context provider and a coroutine
 * dispatcher provider. get() takes one value from each provider and hands them, context first, to
 * newInstance, which calls the constructor.
 */
package com.galrifen.jbl.core.data.repository.language;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LanguageRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LanguageRepositoryImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LanguageRepositoryImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Builds the repository straight from ready values without touching any provider; get() routes
   * through it, so construction happens in one place.
   */
  public static LanguageRepositoryImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new LanguageRepositoryImpl(context, ioDispatcher);
  }
}
