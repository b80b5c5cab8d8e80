/*
 * Supplies VoicePromptsRepositoryImpl instances for dependency injection by keeping a
 * DeviceManager provider and a DataHolder provider and resolving them only inside get(). create()
 * wraps the pair in a factory, and get() hands one value from each to newInstance(). newInstance()
 * calls the repository constructor in device-manager-then-data-holder order.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoicePromptsRepositoryImpl_Factory implements Factory<VoicePromptsRepositoryImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataHolder> dataHolderProvider;

  public VoicePromptsRepositoryImpl_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<DataHolder> dataHolderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public VoicePromptsRepositoryImpl get() {
    // Every call builds a fresh VoicePromptsRepositoryImpl from whatever the two providers return
    // at that moment.
    return newInstance(deviceManagerProvider.get(), dataHolderProvider.get());
  }

  public static VoicePromptsRepositoryImpl_Factory create(
      Provider<DeviceManager> deviceManagerProvider, Provider<DataHolder> dataHolderProvider) {
    return new VoicePromptsRepositoryImpl_Factory(deviceManagerProvider, dataHolderProvider);
  }

  public static VoicePromptsRepositoryImpl newInstance(DeviceManager deviceManager,
      DataHolder dataHolder) {
    return new VoicePromptsRepositoryImpl(deviceManager, dataHolder);
  }
}
