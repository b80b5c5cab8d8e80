/*
 * Builds NoiseSuppressionInMicrophoneCardViewModel instances for Dagger from a wireless mic
 * repository provider and a SavedStateHandle provider; the factory's own name and the type it
 * builds differ. create() stores the providers, and get() resolves both and calls newInstance.
 * newInstance passes them to the constructor in the same order.
 */
package com.galrifen.jbl.feature.noisesuppression;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The produced type is NoiseSuppressionInMicrophoneCardViewModel, the same type the matching
 * HiltModules class uses as its map key.
 */
public final class NoiseSuppressionForMiPhoneContainerCardViewModel_Factory implements Factory<NoiseSuppressionInMicrophoneCardViewModel> {
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public NoiseSuppressionForMiPhoneContainerCardViewModel_Factory(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public NoiseSuppressionInMicrophoneCardViewModel get() {
    // Both providers are queried on every call.
    return newInstance(wirelessMicRepositoryProvider.get(), handleProvider.get());
  }

  public static NoiseSuppressionForMiPhoneContainerCardViewModel_Factory create(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new NoiseSuppressionForMiPhoneContainerCardViewModel_Factory(wirelessMicRepositoryProvider, handleProvider);
  }

  public static NoiseSuppressionInMicrophoneCardViewModel newInstance(
      WirelessMicRepository wirelessMicRepository, SavedStateHandle handle) {
    return new NoiseSuppressionInMicrophoneCardViewModel(wirelessMicRepository, handle);
  }
}
