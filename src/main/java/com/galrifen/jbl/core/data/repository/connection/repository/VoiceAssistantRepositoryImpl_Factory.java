/*
 * Provides VoiceAssistantRepositoryImpl instances for dependency injection from a DataHolder
 * provider and a DeviceManager provider, resolving them only when get() runs. The DataHolder comes
 * first here, the reverse of the other two-provider factories beside it. That order runs unchanged
 * through create(), get(), newInstance() and the repository constructor.
 */
package com.galrifen.jbl.core.data.repository.connection.repository;

import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceAssistantRepositoryImpl_Factory implements Factory<VoiceAssistantRepositoryImpl> {
  private final Provider<DataHolder> dataHolderProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  public VoiceAssistantRepositoryImpl_Factory(Provider<DataHolder> dataHolderProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public VoiceAssistantRepositoryImpl get() {
    // Each call constructs a new repository, asking dataHolderProvider before
    // deviceManagerProvider.
    return newInstance(dataHolderProvider.get(), deviceManagerProvider.get());
  }

  public static VoiceAssistantRepositoryImpl_Factory create(
      Provider<DataHolder> dataHolderProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new VoiceAssistantRepositoryImpl_Factory(dataHolderProvider, deviceManagerProvider);
  }

  public static VoiceAssistantRepositoryImpl newInstance(DataHolder dataHolder,
      DeviceManager deviceManager) {
    return new VoiceAssistantRepositoryImpl(dataHolder, deviceManager);
  }
}
