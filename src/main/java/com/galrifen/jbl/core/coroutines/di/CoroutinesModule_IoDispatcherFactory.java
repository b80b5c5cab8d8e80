/*
 * Supplies the IO CoroutineDispatcher from CoroutinesModule, either through get() or through the
 * static ioDispatcher(); both end in the same module method.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return ioDispatcher();
  }

  public static CoroutinesModule_IoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher ioDispatcher() {
    return Preconditions.checkNotNullFromProvides(new CoroutinesModule().ioDispatcher());
  }

  /**
   * The JVM initializes this holder class only on first access, so the single factory is created
   * lazily and exactly once.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_IoDispatcherFactory INSTANCE = new CoroutinesModule_IoDispatcherFactory();
  }
}
