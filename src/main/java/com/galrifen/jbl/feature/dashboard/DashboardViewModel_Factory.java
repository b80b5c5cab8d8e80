/*
 * Builds DashboardViewModel instances for Dagger from thirteen providers of repositories, use
 * cases and a SavedStateHandle. The constructor or the static create method stores the providers
 * once. Each call to get pulls one value from every provider and hands them to newInstance, which
 * calls the DashboardViewModel constructor. newInstance takes its arguments in a different order
 * from the constructor, so the mapping between the two must be kept in step whenever a dependency
 * is added or moved.
 */
package com.galrifen.jbl.feature.dashboard;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository;
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository;
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.rating.RatingRepository;
import com.galrifen.jbl.core.domain.BatteryUseCase;
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase;
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

/**
 * Implements Dagger's Factory so the graph can ask for a DashboardViewModel without knowing its
 * constructor; an instance holds only providers and never the values they build.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceConfigRepository> deviceConfigRepositoryProvider;

  private final Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider;

  private final Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider;

  private final Provider<BatteryUseCase> batteryUseCaseProvider;

  private final Provider<RatingRepository> ratingRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Provider for the SavedStateHandle; unlike its place among these fields, its value reaches the
   * ViewModel constructor last, after the debug config and user profile repositories.
   */
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Stores the thirteen providers without calling any of them, so no dependency is built until get
   * runs.
   */
  public DashboardViewModel_Factory(Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider,
      Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider,
      Provider<BatteryUseCase> batteryUseCaseProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    // The fields are final and set only here, so a given factory always builds from the same
    // providers.
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceConfigRepositoryProvider = deviceConfigRepositoryProvider;
    this.gameChatBalanceRepositoryProvider = gameChatBalanceRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getProductCardOrderingUseCaseProvider = getProductCardOrderingUseCaseProvider;
    this.getAudioChannelUseCaseProvider = getAudioChannelUseCaseProvider;
    this.batteryUseCaseProvider = batteryUseCaseProvider;
    this.ratingRepositoryProvider = ratingRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.handleProvider = handleProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Every call asks each provider for a value, left to right in field order, and builds a fresh
    // DashboardViewModel; whether the dependencies themselves are shared depends on how each
    // provider is scoped. If any provider throws, the providers after it are not called and no
    // ViewModel is built.
    return newInstance(deviceInfoRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), deviceConfigRepositoryProvider.get(), gameChatBalanceRepositoryProvider.get(), getProductUseCaseProvider.get(), getProductCardOrderingUseCaseProvider.get(), getAudioChannelUseCaseProvider.get(), batteryUseCaseProvider.get(), ratingRepositoryProvider.get(), analyticsRepositoryProvider.get(), handleProvider.get(), debugConfigRepositoryProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the same thirteen providers in a new factory; it adds no checks,
   * so a null provider only fails when get calls it.
   */
  public static DashboardViewModel_Factory create(
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceConfigRepository> deviceConfigRepositoryProvider,
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<GetProductCardOrderingUseCase> getProductCardOrderingUseCaseProvider,
      Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider,
      Provider<BatteryUseCase> batteryUseCaseProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DebugConfigRepository> debugConfigRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new DashboardViewModel_Factory(deviceInfoRepositoryProvider, quantumDeviceRepositoryProvider, deviceConfigRepositoryProvider, gameChatBalanceRepositoryProvider, getProductUseCaseProvider, getProductCardOrderingUseCaseProvider, getAudioChannelUseCaseProvider, batteryUseCaseProvider, ratingRepositoryProvider, analyticsRepositoryProvider, handleProvider, debugConfigRepositoryProvider, userProfileRepositoryProvider);
  }

  /**
   * Builds a DashboardViewModel directly from ready values, skipping the providers; here handle is
   * the eleventh parameter.
   */
  public static DashboardViewModel newInstance(DeviceInfoRepository deviceInfoRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceConfigRepository deviceConfigRepository,
      GameChatBalanceRepository gameChatBalanceRepository, GetProductUseCase getProductUseCase,
      GetProductCardOrderingUseCase getProductCardOrderingUseCase,
      GetAudioChannelUseCase getAudioChannelUseCase, BatteryUseCase batteryUseCase,
      RatingRepository ratingRepository, AnalyticsRepository analyticsRepository,
      SavedStateHandle handle, DebugConfigRepository debugConfigRepository, UserProfileRepository userProfileRepository) {
    // The constructor expects debugConfigRepository and userProfileRepository before handle, so
    // the arguments are reordered here: handle moves from eleventh place in newInstance to
    // thirteenth in this call, and the two repositories move up one place each.
    return new DashboardViewModel(deviceInfoRepository, quantumDeviceRepository, deviceConfigRepository, gameChatBalanceRepository, getProductUseCase, getProductCardOrderingUseCase, getAudioChannelUseCase, batteryUseCase, ratingRepository, analyticsRepository, debugConfigRepository, userProfileRepository, handle);
  }
}
