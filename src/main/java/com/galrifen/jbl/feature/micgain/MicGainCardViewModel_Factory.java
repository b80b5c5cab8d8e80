/*
 * Builds MicGainCardViewModel instances from a wireless mic repository and a SavedStateHandle.
 * Both Providers are stored up front. get resolves each of them on every call and passes the
 * results to newInstance, which calls the constructor.
 */
package com.galrifen.jbl.feature.micgain;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.WirelessMicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicGainCardViewModel_Factory implements Factory<MicGainCardViewModel> {
  /**
   * This WirelessMicRepository comes from the connection repository package, not the device
   * package type used for manual pairing.
   */
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public MicGainCardViewModel_Factory(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public MicGainCardViewModel get() {
    // Each call resolves both Providers again and returns a new view model.
    return newInstance(wirelessMicRepositoryProvider.get(), handleProvider.get());
  }

  public static MicGainCardViewModel_Factory create(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new MicGainCardViewModel_Factory(wirelessMicRepositoryProvider, handleProvider);
  }

  /**
   * The repository comes first and the handle second, matching the constructor.
   */
  public static MicGainCardViewModel newInstance(WirelessMicRepository wirelessMicRepository,
      SavedStateHandle handle) {
    return new MicGainCardViewModel(wirelessMicRepository, handle);
  }
}
