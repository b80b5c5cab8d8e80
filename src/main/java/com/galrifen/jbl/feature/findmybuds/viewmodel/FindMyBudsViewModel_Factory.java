/*
 * Builds FindMyBudsViewModel instances from five providers: two device repositories,
 * DeviceStatusRepository, GetMonoUseCase and a SavedStateHandle. The constructor and create()
 * store the providers unresolved. get() pulls one value from each and passes them to
 * newInstance(), which calls the view model constructor, so every get() yields a new view model
 * built from values current at that call.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.FindMyBudsRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindMyBudsViewModel_Factory implements Factory<FindMyBudsViewModel> {
  /**
   * Each field is final, set once by the constructor, and holds a provider so that lookup waits
   * until get().
   */
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<FindMyBudsRepository> findMyBudsRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public FindMyBudsViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<FindMyBudsRepository> findMyBudsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.findMyBudsRepositoryProvider = findMyBudsRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public FindMyBudsViewModel get() {
    // Provider calls follow the FindMyBudsViewModel constructor's parameter order. Changing that
    // constructor requires a matching field, constructor argument and call here.
    return newInstance(quantumDeviceRepositoryProvider.get(), findMyBudsRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static FindMyBudsViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<FindMyBudsRepository> findMyBudsRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    return new FindMyBudsViewModel_Factory(quantumDeviceRepositoryProvider, findMyBudsRepositoryProvider, deviceStatusRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Builds the view model from values a caller already holds, without providers.
   */
  public static FindMyBudsViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository,
      FindMyBudsRepository findMyBudsRepository,
      DeviceStatusRepository deviceStatusRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle) {
    return new FindMyBudsViewModel(quantumDeviceRepository, findMyBudsRepository, deviceStatusRepository, getMonoUseCase, handle);
  }
}
