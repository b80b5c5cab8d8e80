/*
 * Supplies QuantumDeviceRepositoryImpl objects through Dagger's Factory interface from one
 * QuantumDeviceDao provider, which feeds the repository's only constructor argument.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.database.dao.QuantumDeviceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuantumDeviceRepositoryImpl_Factory implements Factory<QuantumDeviceRepositoryImpl> {
  private final Provider<QuantumDeviceDao> quantumDeviceDaoProvider;

  public QuantumDeviceRepositoryImpl_Factory(Provider<QuantumDeviceDao> quantumDeviceDaoProvider) {
    this.quantumDeviceDaoProvider = quantumDeviceDaoProvider;
  }

  @Override
  public QuantumDeviceRepositoryImpl get() {
    // Resolves the DAO provider on each call and wraps the result in a new repository; because
    // nothing is cached, repeated calls return distinct repository objects.
    return newInstance(quantumDeviceDaoProvider.get());
  }

  public static QuantumDeviceRepositoryImpl_Factory create(
      Provider<QuantumDeviceDao> quantumDeviceDaoProvider) {
    return new QuantumDeviceRepositoryImpl_Factory(quantumDeviceDaoProvider);
  }

  public static QuantumDeviceRepositoryImpl newInstance(QuantumDeviceDao quantumDeviceDao) {
    return new QuantumDeviceRepositoryImpl(quantumDeviceDao);
  }
}
