package com.galrifen.jbl.feature.support.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.AscRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceConfigRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.SupportRepository;
import com.galrifen.jbl.core.data.repository.device.repository.AutoPowerOffRepository;
import com.galrifen.jbl.core.data.repository.device.repository.EqualizerManager;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds SupportViewModel from twelve providers, all of them left unresolved until get() runs.
 */
public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  private final Provider<DeviceConfigRepository> deviceConfigRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<AscRepository> ascRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Only stores the providers. No repository, use case or handle is created while this factory is
   * built.
   */
  public SupportViewModel_Factory(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AscRepository> ascRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.autoPowerOffRepositoryProvider = autoPowerOffRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
    this.deviceConfigRepositoryProvider = deviceConfigRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ascRepositoryProvider = ascRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  /**
   * Never caches. Two calls give two distinct SupportViewModel instances, each holding whatever
   * the providers return at that moment.
   */
  @Override
  public SupportViewModel get() {
    // Calls all twelve providers on every invocation. The order is left to right, from the device
    // repository to the saved-state handle. If any provider throws, the ones already called keep
    // their side effects and no view model is returned.
    return newInstance(quantumDeviceRepositoryProvider.get(), autoPowerOffRepositoryProvider.get(), otaRepositoryProvider.get(), supportRepositoryProvider.get(), deviceConfigRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), equalizerManagerProvider.get(), getProductUseCaseProvider.get(), getMonoUseCaseProvider.get(), analyticsRepositoryProvider.get(), ascRepositoryProvider.get(), handleProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the key factories there is no shared instance,
   * because this factory carries its own providers.
   */
  public static SupportViewModel_Factory create(
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<AutoPowerOffRepository> autoPowerOffRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AscRepository> ascRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SupportViewModel_Factory(quantumDeviceRepositoryProvider, autoPowerOffRepositoryProvider, otaRepositoryProvider, supportRepositoryProvider, deviceConfigRepositoryProvider, deviceStatusRepositoryProvider, equalizerManagerProvider, getProductUseCaseProvider, getMonoUseCaseProvider, analyticsRepositoryProvider, ascRepositoryProvider, handleProvider);
  }

  /**
   * Positions must match the SupportViewModel constructor. All twelve parameter types differ, so a
   * reordering here fails to compile rather than silently swapping dependencies.
   */
  public static SupportViewModel newInstance(QuantumDeviceRepository quantumDeviceRepository,
      AutoPowerOffRepository autoPowerOffRepository, OtaRepository otaRepository,
      SupportRepository supportRepository, DeviceConfigRepository deviceConfigRepository,
      DeviceStatusRepository deviceStatusRepository, EqualizerManager equalizerManager,
      GetProductUseCase getProductUseCase, GetMonoUseCase getMonoUseCase,
      AnalyticsRepository analyticsRepository, AscRepository ascRepository,
      SavedStateHandle handler) {
    return new SupportViewModel(quantumDeviceRepository, autoPowerOffRepository, otaRepository, supportRepository, deviceConfigRepository, deviceStatusRepository, equalizerManager, getProductUseCase, getMonoUseCase, analyticsRepository, ascRepository, handler);
  }
}
