/*
 * Builds LedBrightnessCardViewModel instances for Dagger from a WirelessMicRepository provider and
 * a SavedStateHandle provider, both held as final fields. get() draws one value from each provider
 * per call and forwards them to newInstance. create and newInstance are static entry points for
 * callers that already hold providers or concrete values.
 */
package com.galrifen.jbl.feature.ledbrightness;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LedBrightnessCardViewModel_Factory implements Factory<LedBrightnessCardViewModel> {
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LedBrightnessCardViewModel_Factory(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LedBrightnessCardViewModel get() {
    return newInstance(wirelessMicRepositoryProvider.get(), handleProvider.get());
  }

  public static LedBrightnessCardViewModel_Factory create(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LedBrightnessCardViewModel_Factory(wirelessMicRepositoryProvider, handleProvider);
  }

  /**
   * Takes concrete dependencies, so it can build the view model without any provider involved.
   */
  public static LedBrightnessCardViewModel newInstance(
      WirelessMicRepository wirelessMicRepository, SavedStateHandle handle) {
    return new LedBrightnessCardViewModel(wirelessMicRepository, handle);
  }
}
