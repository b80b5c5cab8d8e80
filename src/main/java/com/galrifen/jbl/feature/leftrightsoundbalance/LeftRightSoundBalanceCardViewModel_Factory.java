package com.galrifen.jbl.feature.leftrightsoundbalance;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.LeftRightSoundBalanceRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a LeftRightSoundBalanceCardViewModel from five providers. Every get() pulls each
 * dependency again, so each call returns a new view model, not a cached one.
 */
public final class LeftRightSoundBalanceCardViewModel_Factory implements Factory<LeftRightSoundBalanceCardViewModel> {
  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public LeftRightSoundBalanceCardViewModel_Factory(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.leftRightSoundBalanceRepositoryProvider = leftRightSoundBalanceRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public LeftRightSoundBalanceCardViewModel get() {
    // The arguments follow the constructor: device status, balance repository, OtaRepository, mono
    // use case, then handle. All five types differ, so a misordering fails to compile rather than
    // misbehaving at run time.
    return newInstance(deviceStatusRepositoryProvider.get(), leftRightSoundBalanceRepositoryProvider.get(), otaRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  /**
   * Only stores the providers. None of them is called until get().
   */
  public static LeftRightSoundBalanceCardViewModel_Factory create(
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<LeftRightSoundBalanceRepository> leftRightSoundBalanceRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider, Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new LeftRightSoundBalanceCardViewModel_Factory(deviceStatusRepositoryProvider, leftRightSoundBalanceRepositoryProvider, otaRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Skips the providers and builds the view model directly from ready dependencies.
   */
  public static LeftRightSoundBalanceCardViewModel newInstance(
      DeviceStatusRepository deviceStatusRepository,
      LeftRightSoundBalanceRepository leftRightSoundBalanceRepository,
      OtaRepository otaRepository, GetMonoUseCase getMonoUseCase, SavedStateHandle handle) {
    return new LeftRightSoundBalanceCardViewModel(deviceStatusRepository, leftRightSoundBalanceRepository, otaRepository, getMonoUseCase, handle);
  }
}
