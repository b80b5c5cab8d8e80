package com.galrifen.jbl.feature.support.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.SupportRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds five providers and asks every one of them again on each get(), so each call builds a new
 * SupportCardViewModel.
 */
public final class SupportCardViewModel_Factory implements Factory<SupportCardViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SupportCardViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    // The providers are only stored here. None is called until get(), so creating this factory
    // creates no dependencies.
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SupportCardViewModel get() {
    // Arguments are evaluated left to right, so the device repository is resolved first and the
    // saved-state handle last. An exception from any provider means no view model is returned.
    return newInstance(quantumDeviceRepositoryProvider.get(), supportRepositoryProvider.get(), otaRepositoryProvider.get(), getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static SupportCardViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SupportCardViewModel_Factory(quantumDeviceRepositoryProvider, supportRepositoryProvider, otaRepositoryProvider, getProductUseCaseProvider, handleProvider);
  }

  /**
   * Parameter order must match the SupportCardViewModel constructor.
   */
  public static SupportCardViewModel newInstance(
      QuantumDeviceRepository quantumDeviceRepository, SupportRepository supportRepository,
      OtaRepository otaRepository, GetProductUseCase getProductUseCase, SavedStateHandle handler) {
    return new SupportCardViewModel(quantumDeviceRepository, supportRepository, otaRepository, getProductUseCase, handler);
  }
}
