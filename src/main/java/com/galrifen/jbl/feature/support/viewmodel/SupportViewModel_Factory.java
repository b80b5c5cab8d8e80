/*
 * Creates SupportViewModel objects from fifteen stored providers covering device, OTA, support,
 * configuration, status, equalizer, analytics, AscRepository, product URL and user profile data,
 * two use cases, and the SavedStateHandle. get draws one value from each provider in field order
 * and hands them to newInstance. newInstance reorders them into the view model constructor's
 * different order. create matches the public constructor, and no instance is cached, so each get
 * returns a new view model.
 */
package com.galrifen.jbl.feature.support.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.device.AscRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.OtaRepository;
import com.galrifen.jbl.core.data.repository.device.SupportRepository;
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository;
import com.galrifen.jbl.core.data.repository.device.EqualizerManager;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  /**
   * Each field is a Provider, so dependencies are resolved on every get call and not when the
   * factory is built.
   */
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

  /**
   * The SavedStateHandle provider is twelfth here, but the handle goes last in the view model
   * constructor.
   */
  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Product URLs, debug config and user profile providers come after the handle in every parameter
   * list of this factory, unlike their places in the view model constructor.
   */
  private final Provider<ProductUrlsRepository> productUrlsRepositoryProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Parameter order matches the fields, create and newInstance, because get relies on position to
   * forward values. Adding a dependency means updating all four lists together.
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
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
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
    this.productUrlsRepositoryProvider = productUrlsRepositoryProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public SupportViewModel get() {
    // Values are read left to right: quantum device, auto power off, OTA, support, device config,
    // device status, equalizer, product use case, mono use case, analytics, AscRepository, handle,
    // product URLs, debug config, user profile. A provider that throws stops the call before any
    // view model is built.
    return newInstance(quantumDeviceRepositoryProvider.get(), autoPowerOffRepositoryProvider.get(), otaRepositoryProvider.get(), supportRepositoryProvider.get(), deviceConfigRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), equalizerManagerProvider.get(), getProductUseCaseProvider.get(), getMonoUseCaseProvider.get(), analyticsRepositoryProvider.get(), ascRepositoryProvider.get(), handleProvider.get(), productUrlsRepositoryProvider.get(), debugConfigRepositoryProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * A static equivalent of the constructor with the same parameter order. It returns a new factory
   * on every call rather than a shared one.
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
      Provider<SavedStateHandle> handleProvider, Provider<ProductUrlsRepository> productUrlsRepositoryProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new SupportViewModel_Factory(quantumDeviceRepositoryProvider, autoPowerOffRepositoryProvider, otaRepositoryProvider, supportRepositoryProvider, deviceConfigRepositoryProvider, deviceStatusRepositoryProvider, equalizerManagerProvider, getProductUseCaseProvider, getMonoUseCaseProvider, analyticsRepositoryProvider, ascRepositoryProvider, handleProvider, productUrlsRepositoryProvider, debugConfigRepositoryProvider, userProfileRepositoryProvider);
  }

  /**
   * Accepts dependencies in the factory's field order so get can pass them through unchanged, and
   * callers already holding every dependency can build the view model directly.
   */
  public static SupportViewModel newInstance(QuantumDeviceRepository quantumDeviceRepository,
      AutoPowerOffRepository autoPowerOffRepository, OtaRepository otaRepository,
      SupportRepository supportRepository, DeviceConfigRepository deviceConfigRepository,
      DeviceStatusRepository deviceStatusRepository, EqualizerManager equalizerManager,
      GetProductUseCase getProductUseCase, GetMonoUseCase getMonoUseCase,
      AnalyticsRepository analyticsRepository, AscRepository ascRepository,
      SavedStateHandle handler, ProductUrlsRepository productUrlsRepository, DebugConfigRepository debugConfigRepository, UserProfileRepository userProfileRepository) {
    // The constructor order differs: product URLs moves to second place, debug config follows
    // device status, user profile follows AscRepository, and the SavedStateHandle comes last. Keep
    // this mapping in step with the constructor whenever either parameter list changes.
    return new SupportViewModel(quantumDeviceRepository, productUrlsRepository, autoPowerOffRepository, otaRepository, supportRepository, deviceConfigRepository, deviceStatusRepository, debugConfigRepository, equalizerManager, getProductUseCase, getMonoUseCase, analyticsRepository, ascRepository, userProfileRepository, handler);
  }
}
