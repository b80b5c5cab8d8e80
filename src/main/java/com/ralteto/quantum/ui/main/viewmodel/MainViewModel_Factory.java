package com.ralteto.quantum.ui.main.viewmodel;

import android.app.Application;

import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository;
import com.galrifen.jbl.core.data.repository.legal.repository.LegalRepository;
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository;
import com.galrifen.jbl.core.data.util.BluetoothMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing here caches a MainViewModel, so each get() builds a new one and resolves all six
 * dependencies again.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BluetoothMonitor> bluetoothMonitorProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<LegalRepository> legalRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  private final Provider<OtaRepository> otaRepositoryProvider;

  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider) {
    // Only stores the providers; none of them is called until get().
    this.applicationProvider = applicationProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.legalRepositoryProvider = legalRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Argument order must match the MainViewModel constructor, so a reorder there needs the same
    // reorder here and in newInstance.
    return newInstance(applicationProvider.get(), bluetoothMonitorProvider.get(), userDataRepositoryProvider.get(), legalRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), otaRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<OtaRepository> otaRepositoryProvider) {
    return new MainViewModel_Factory(applicationProvider, bluetoothMonitorProvider, userDataRepositoryProvider, legalRepositoryProvider, deviceStatusRepositoryProvider, otaRepositoryProvider);
  }

  /**
   * Takes values that are already resolved instead of providers, so a MainViewModel can be built
   * without going through a component.
   */
  public static MainViewModel newInstance(Application application,
      BluetoothMonitor bluetoothMonitor, UserDataRepository userDataRepository,
      LegalRepository legalRepository, DeviceStatusRepository deviceStatusRepository,
      OtaRepository otaRepository) {
    return new MainViewModel(application, bluetoothMonitor, userDataRepository, legalRepository, deviceStatusRepository, otaRepository);
  }
}
