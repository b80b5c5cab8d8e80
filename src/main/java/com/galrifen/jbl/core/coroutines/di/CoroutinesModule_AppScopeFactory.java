/*
 * Supplies a CoroutineScope by calling CoroutinesModule.appScope with a dispatcher taken from the
 * default-dispatcher factory, and rejects a null result. create() hands out one shared factory
 * instance.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesModule_AppScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return appScope();
  }

  public static CoroutinesModule_AppScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call builds a fresh module object and a fresh dispatcher lookup, so nothing is cached in
   * this class.
   */
  public static CoroutineScope appScope() {
    return Preconditions.checkNotNullFromProvides(new CoroutinesModule().appScope(CoroutinesModule_DefaultDispatcherFactory.defaultDispatcher()));
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_AppScopeFactory INSTANCE = new CoroutinesModule_AppScopeFactory();
  }
}
