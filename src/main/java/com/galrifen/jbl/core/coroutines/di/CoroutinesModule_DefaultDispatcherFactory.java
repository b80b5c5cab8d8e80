/*
 * Supplies the default CoroutineDispatcher from CoroutinesModule, and create() returns one shared
 * factory instance.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return defaultDispatcher();
  }

  public static CoroutinesModule_DefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call creates a new module object. checkNotNullFromProvides throws if the module returns
   * null, so callers never receive null. The app-scope factory also calls this method directly.
   */
  public static CoroutineDispatcher defaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(new CoroutinesModule().defaultDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_DefaultDispatcherFactory INSTANCE = new CoroutinesModule_DefaultDispatcherFactory();
  }
}
