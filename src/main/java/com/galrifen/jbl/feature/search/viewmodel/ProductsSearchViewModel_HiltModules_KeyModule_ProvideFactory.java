/*
 * Provides the true value of ProductsSearchViewModel_HiltModules.KeyModule as a Dagger factory.
 * The static provide() forwards to KeyModule, get() returns the same value boxed, and create()
 * returns one shared instance.
 */
package com.galrifen.jbl.feature.search.viewmodel;

import dagger.internal.Factory;

public final class ProductsSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductsSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductsSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: the JVM creates INSTANCE once, when create() first reads this
   * class, and reuses it for every later call.
   */
  private static final class InstanceHolder {
    private static final ProductsSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductsSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
