/*
 * Builds AudioSourceRepositoryImpl objects from a single DeviceManager provider. create() wraps
 * the provider in a new factory, and get() resolves the DeviceManager at call time and forwards it
 * to newInstance(), which calls the constructor directly.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioSourceRepositoryImpl_Factory implements Factory<AudioSourceRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public AudioSourceRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public AudioSourceRepositoryImpl get() {
    // Each call yields a separate repository object, even if the provider returns the same
    // DeviceManager.
    return newInstance(deviceManagerProvider.get());
  }

  public static AudioSourceRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new AudioSourceRepositoryImpl_Factory(deviceManagerProvider);
  }

  public static AudioSourceRepositoryImpl newInstance(DeviceManager deviceManager) {
    return new AudioSourceRepositoryImpl(deviceManager);
  }
}
