/*
 * Creates HeadTrackerCardViewModel for Dagger from a spatial sound repository provider and a
 * SavedStateHandle provider. Both are stored at construction and resolved only in get. get
 * forwards the two resolved values to newInstance, which calls the constructor with the repository
 * first and the handle second.
 */
package com.galrifen.jbl.feature.headtracker;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadTrackerCardViewModel_Factory implements Factory<HeadTrackerCardViewModel> {
  private final Provider<SpatialSoundRepository> spatialSoundRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public HeadTrackerCardViewModel_Factory(
      Provider<SpatialSoundRepository> spatialSoundRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.spatialSoundRepositoryProvider = spatialSoundRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public HeadTrackerCardViewModel get() {
    // Every call resolves both providers again and returns a new view model; no instance is cached
    // here.
    return newInstance(spatialSoundRepositoryProvider.get(), handleProvider.get());
  }

  public static HeadTrackerCardViewModel_Factory create(
      Provider<SpatialSoundRepository> spatialSoundRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new HeadTrackerCardViewModel_Factory(spatialSoundRepositoryProvider, handleProvider);
  }

  public static HeadTrackerCardViewModel newInstance(SpatialSoundRepository spatialSoundRepository,
      SavedStateHandle handle) {
    return new HeadTrackerCardViewModel(spatialSoundRepository, handle);
  }
}
