/*
 * Creates SpatialSoundCardViewModel objects from two stored providers, one for the spatial sound
 * repository and one for the SavedStateHandle. get draws one value from each provider and forwards
 * both through newInstance to the constructor. create matches the public constructor, and callers
 * that already hold both dependencies can call newInstance directly.
 */
package com.galrifen.jbl.feature.spatialsound;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpatialSoundCardViewModel_Factory implements Factory<SpatialSoundCardViewModel> {
  /**
   * Held as a Provider so the repository is looked up on each get call, not when the factory is
   * created.
   */
  private final Provider<SpatialSoundRepository> spatialSoundRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SpatialSoundCardViewModel_Factory(
      Provider<SpatialSoundRepository> spatialSoundRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.spatialSoundRepositoryProvider = spatialSoundRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SpatialSoundCardViewModel get() {
    // No caching: each call builds a fresh view model from whatever the providers return at that
    // moment.
    return newInstance(spatialSoundRepositoryProvider.get(), handleProvider.get());
  }

  public static SpatialSoundCardViewModel_Factory create(
      Provider<SpatialSoundRepository> spatialSoundRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SpatialSoundCardViewModel_Factory(spatialSoundRepositoryProvider, handleProvider);
  }

  public static SpatialSoundCardViewModel newInstance(
      SpatialSoundRepository spatialSoundRepository, SavedStateHandle handler) {
    return new SpatialSoundCardViewModel(spatialSoundRepository, handler);
  }
}
