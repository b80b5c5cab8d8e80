/*
 * Builds AudioSourceCardViewModel instances for Dagger from four providers, one per constructor
 * argument. Each get() call asks every provider for a value in a fixed order: device status
 * repository, audio source repository, GetMonoUseCase, then SavedStateHandle. It hands them to
 * newInstance, which calls the constructor with that same order. create() is a static entry point
 * that only wraps the four providers in a new factory.
 */
package com.galrifen.jbl.feature.audiosource.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.AudioSourceRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioSourceCardViewModel_Factory implements Factory<AudioSourceCardViewModel> {
  /**
   * Providers are stored instead of resolved values, so no dependency is built when the factory is
   * constructed, only when get() runs.
   */
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<AudioSourceRepository> audioSourceRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public AudioSourceCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AudioSourceRepository> audioSourceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.audioSourceRepositoryProvider = audioSourceRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AudioSourceCardViewModel get() {
    // The arguments must follow newInstance's parameter order; because all four types differ, a
    // mismatch fails to compile instead of wiring the wrong dependency.
    return newInstance(deviceStatusRepositoryProvider.get(), audioSourceRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static AudioSourceCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AudioSourceRepository> audioSourceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new AudioSourceCardViewModel_Factory(deviceStatusRepositoryProvider, audioSourceRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  public static AudioSourceCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository,
      AudioSourceRepository audioSourceRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    return new AudioSourceCardViewModel(deviceStatusRepository, audioSourceRepository, getMonoUseCase, handle);
  }
}
