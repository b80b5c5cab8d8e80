/*
 * Supplies the immediate main CoroutineDispatcher from CoroutinesModule; the static method's name
 * differs from the module method it calls, mainImmediateDispatcher.
 */
package com.galrifen.jbl.core.coroutines.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_MainDispatcherImmediateFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return mainDispatcherImmediate();
  }

  /**
   * Returns the one shared instance; the factory holds no state, so sharing it among callers does
   * not change which dispatchers they get.
   */
  public static CoroutinesModule_MainDispatcherImmediateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher mainDispatcherImmediate() {
    return Preconditions.checkNotNullFromProvides(new CoroutinesModule().mainImmediateDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_MainDispatcherImmediateFactory INSTANCE = new CoroutinesModule_MainDispatcherImmediateFactory();
  }
}
