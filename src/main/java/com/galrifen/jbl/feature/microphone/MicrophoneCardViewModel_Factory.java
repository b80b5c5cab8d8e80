package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds MicrophoneCardViewModel from two providers. create() and the constructor only store them,
 * so no dependency is resolved until get() runs.
 */
public final class MicrophoneCardViewModel_Factory implements Factory<MicrophoneCardViewModel> {
  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public MicrophoneCardViewModel_Factory(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public MicrophoneCardViewModel get() {
    // Each call reads both providers again and constructs a new view model, so no instance is
    // shared between calls.
    return newInstance(deviceInfoRepositoryProvider.get(), handleProvider.get());
  }

  public static MicrophoneCardViewModel_Factory create(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new MicrophoneCardViewModel_Factory(deviceInfoRepositoryProvider, handleProvider);
  }

  /**
   * Static path for callers that already hold the dependencies. Parameter order must follow the
   * constructor.
   */
  public static MicrophoneCardViewModel newInstance(DeviceInfoRepository deviceInfoRepository,
      SavedStateHandle handle) {
    return new MicrophoneCardViewModel(deviceInfoRepository, handle);
  }
}
