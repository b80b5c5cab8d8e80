/*
 * Builds BandListTypeConverter for Dagger by taking a Json instance from its provider on each get
 * and passing it to the constructor through newInstance, while create wraps the provider.
 */
package com.galrifen.jbl.core.database.converter;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class BandListTypeConverter_Factory implements Factory<BandListTypeConverter> {
  private final Provider<Json> jsonProvider;

  public BandListTypeConverter_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public BandListTypeConverter get() {
    // A new converter is built on every call.
    return newInstance(jsonProvider.get());
  }

  public static BandListTypeConverter_Factory create(Provider<Json> jsonProvider) {
    return new BandListTypeConverter_Factory(jsonProvider);
  }

  public static BandListTypeConverter newInstance(Json json) {
    return new BandListTypeConverter(json);
  }
}
