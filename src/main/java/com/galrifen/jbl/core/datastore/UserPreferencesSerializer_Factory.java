/*
 * Builds UserPreferencesSerializer instances around a Json from the held provider. get() fetches
 * the Json on each call and passes it to newInstance, which only calls the constructor.
 */
package com.galrifen.jbl.core.datastore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class UserPreferencesSerializer_Factory implements Factory<UserPreferencesSerializer> {
  private final Provider<Json> jsonProvider;

  public UserPreferencesSerializer_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public UserPreferencesSerializer get() {
    return newInstance(jsonProvider.get());
  }

  public static UserPreferencesSerializer_Factory create(Provider<Json> jsonProvider) {
    return new UserPreferencesSerializer_Factory(jsonProvider);
  }

  /**
   * Usable directly when a Json is already at hand, without a factory or provider.
   */
  public static UserPreferencesSerializer newInstance(Json json) {
    return new UserPreferencesSerializer(json);
  }
}
