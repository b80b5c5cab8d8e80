/*
 * Supplies the kotlinx Json instance that CoreModule.json() builds, wrapped as a Dagger Factory
 * around a held module instance.
 */
package com.galrifen.jbl.core.json;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class CoreModule_JsonFactory implements Factory<Json> {
  private final CoreModule module;

  public CoreModule_JsonFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Json get() {
    return json(module);
  }

  public static CoreModule_JsonFactory create(CoreModule module) {
    return new CoreModule_JsonFactory(module);
  }

  public static Json json(CoreModule instance) {
    // If the module method returns null, this throws a NullPointerException instead of handing
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.json());
  }
}
