/*
 * Exposes ExportLogViewModel_HiltModules.KeyModule.provide() as a Factory of Boolean through one
 * shared instance, which is possible because the factory holds no state.
 */
package com.galrifen.jbl.feature.testing;

import dagger.internal.Factory;

public final class ExportLogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportLogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportLogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating this instance until create() first reads it. The JVM's
     * class initialization ensures it is set up once.
     */
    private static final ExportLogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportLogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
