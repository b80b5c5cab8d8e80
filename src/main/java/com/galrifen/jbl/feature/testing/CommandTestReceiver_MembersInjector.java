/*
 * Fills the json field of an existing CommandTestReceiver through Dagger's MembersInjector
 * contract. The Json provider is stored at construction and read again on every injectMembers
 * call.
 */
package com.galrifen.jbl.feature.testing;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class CommandTestReceiver_MembersInjector implements MembersInjector<CommandTestReceiver> {
  private final Provider<Json> jsonProvider;

  public CommandTestReceiver_MembersInjector(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<CommandTestReceiver> create(Provider<Json> jsonProvider) {
    return new CommandTestReceiver_MembersInjector(jsonProvider);
  }

  @Override
  public void injectMembers(CommandTestReceiver instance) {
    // A fresh get() on each call means every receiver gets whatever instance the provider yields
    // at that moment.
    injectJson(instance, jsonProvider.get());
  }

  /**
   * Static so it can be called directly with an already-resolved Json, and the field must be
   * visible from this package.
   */
  public static void injectJson(CommandTestReceiver instance, Json json) {
    instance.json = json;
  }
}
