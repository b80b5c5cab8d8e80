/*
 * Supplies the main CoroutineDispatcher from CoroutinesModule; get() delegates to the static
 * mainDispatcher(), so both paths share one null check.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_MainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return mainDispatcher();
  }

  public static CoroutinesModule_MainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A new module object is created on every call, and a null from the module raises an exception
   * instead of being returned.
   */
  public static CoroutineDispatcher mainDispatcher() {
    return Preconditions.checkNotNullFromProvides(new CoroutinesModule().mainDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_MainDispatcherFactory INSTANCE = new CoroutinesModule_MainDispatcherFactory();
  }
}
