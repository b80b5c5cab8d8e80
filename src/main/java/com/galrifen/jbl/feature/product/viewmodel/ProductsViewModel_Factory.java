/*
 * Builds ProductsViewModel for Dagger from thirteen injected providers covering user data,
 * Bluetooth and location monitors, products, device connection and status, account, battery,
 * analytics, audio channel, banners and user profile. The constructor only stores the providers.
 * get() resolves each provider at call time and passes the results to newInstance, which calls the
 * view model constructor. create() offers the same wiring as a static call, and newInstance lets
 * code that already holds the dependencies skip the providers altogether.
 */
package com.galrifen.jbl.feature.product.viewmodel;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository;
import com.galrifen.jbl.core.data.repository.product.ProductRepository;
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository;
import com.galrifen.jbl.core.data.util.BluetoothMonitor;
import com.galrifen.jbl.core.data.util.LocationMonitor;
import com.galrifen.jbl.core.domain.BatteryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase;
import com.galrifen.jbl.core.data.repository.banner.BannersRepository;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  /**
   * One provider field per dependency, thirteen in all. None is called until get() runs, so
   * building the factory itself resolves no dependency.
   */
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<BluetoothMonitor> bluetoothMonitorProvider;

  private final Provider<LocationMonitor> locationMonitorProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<BatteryUseCase> batteryUseCaseProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider;

  private final Provider<BannersRepository> bannersRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Stores each provider in the field of the same name. Arguments are positional, so callers must
   * pass them in exactly this order, as create() does.
   */
  public ProductsViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<LocationMonitor> locationMonitorProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BatteryUseCase> batteryUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider, Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider, Provider<BannersRepository> bannersRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.batteryUseCaseProvider = batteryUseCaseProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.getAudioChannelUseCaseProvider = getAudioChannelUseCaseProvider;
    this.bannersRepositoryProvider = bannersRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  /**
   * Calls get() on all thirteen providers, left to right in declaration order as Java evaluates
   * arguments, and hands the results to newInstance. If any provider throws, construction stops
   * before the view model exists. Because the providers are asked on every call, each get() builds
   * a new ProductsViewModel.
   */
  @Override
  public ProductsViewModel get() {
    return newInstance(userDataRepositoryProvider.get(), bluetoothMonitorProvider.get(), locationMonitorProvider.get(), productRepositoryProvider.get(), deviceManagerProvider.get(), quantumDeviceRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), accountRepositoryProvider.get(), batteryUseCaseProvider.get(), analyticsRepositoryProvider.get(), getAudioChannelUseCaseProvider.get(), bannersRepositoryProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Static twin of the constructor, taking the same thirteen providers in the same order and
   * returning a fresh factory each time; nothing is cached between calls.
   */
  public static ProductsViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<LocationMonitor> locationMonitorProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BatteryUseCase> batteryUseCaseProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider, Provider<GetAudioChannelUseCase> getAudioChannelUseCaseProvider, Provider<BannersRepository> bannersRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new ProductsViewModel_Factory(userDataRepositoryProvider, bluetoothMonitorProvider, locationMonitorProvider, productRepositoryProvider, deviceManagerProvider, quantumDeviceRepositoryProvider, deviceStatusRepositoryProvider, accountRepositoryProvider, batteryUseCaseProvider, analyticsRepositoryProvider, getAudioChannelUseCaseProvider, bannersRepositoryProvider, userProfileRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code holding instances rather than providers
   * can build the view model directly; get() also routes through here, which keeps the constructor
   * call in one place.
   */
  public static ProductsViewModel newInstance(UserDataRepository userDataRepository,
      BluetoothMonitor bluetoothMonitor, LocationMonitor locationMonitor,
      ProductRepository productRepository, DeviceManager deviceManager,
      QuantumDeviceRepository quantumDeviceRepository,
      DeviceStatusRepository deviceStatusRepository, AccountRepository accountRepository,
      BatteryUseCase batteryUseCase, AnalyticsRepository analyticsRepository, GetAudioChannelUseCase getAudioChannelUseCase, BannersRepository bannersRepository, UserProfileRepository userProfileRepository) {
    // Every argument has a distinct type, so if this call and the ProductsViewModel constructor
    // drift apart in parameter order, the mismatch fails to compile rather than wiring
    // dependencies silently.
    return new ProductsViewModel(userDataRepository, bluetoothMonitor, locationMonitor, productRepository, deviceManager, quantumDeviceRepository, deviceStatusRepository, batteryUseCase, analyticsRepository, getAudioChannelUseCase, bannersRepository, userProfileRepository);
  }
}
