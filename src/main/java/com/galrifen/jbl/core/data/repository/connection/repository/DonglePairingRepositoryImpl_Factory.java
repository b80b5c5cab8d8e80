/*
 * Builds DonglePairingRepositoryImpl objects from one DeviceManager provider. get() resolves the
 * manager at call time and hands it to newInstance(), which constructs the repository; create() is
 * the static counterpart of the public constructor.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DonglePairingRepositoryImpl_Factory implements Factory<DonglePairingRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public DonglePairingRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public DonglePairingRepositoryImpl get() {
    // No caching: each call constructs another repository.
    return newInstance(deviceManagerProvider.get());
  }

  public static DonglePairingRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new DonglePairingRepositoryImpl_Factory(deviceManagerProvider);
  }

  public static DonglePairingRepositoryImpl newInstance(DeviceManager deviceManager) {
    return new DonglePairingRepositoryImpl(deviceManager);
  }
}
