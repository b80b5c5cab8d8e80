/*
 * Builds NoiseSuppressionCardViewModel instances for Dagger from a wireless mic repository
 * provider and a SavedStateHandle provider. create() stores both providers in a new factory. get()
 * resolves them and passes the values to newInstance, which calls the constructor in the same
 * order.
 */
package com.galrifen.jbl.feature.noisesuppression;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoiseSuppressionCardViewModel_Factory implements Factory<NoiseSuppressionCardViewModel> {
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public NoiseSuppressionCardViewModel_Factory(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public NoiseSuppressionCardViewModel get() {
    // Both providers are queried on every call, so each view model gets whatever the providers
    // return at that moment.
    return newInstance(wirelessMicRepositoryProvider.get(), handleProvider.get());
  }

  public static NoiseSuppressionCardViewModel_Factory create(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new NoiseSuppressionCardViewModel_Factory(wirelessMicRepositoryProvider, handleProvider);
  }

  public static NoiseSuppressionCardViewModel newInstance(
      WirelessMicRepository wirelessMicRepository, SavedStateHandle handle) {
    return new NoiseSuppressionCardViewModel(wirelessMicRepository, handle);
  }
}
