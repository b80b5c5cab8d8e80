/*
 * Creates MainViewModel instances from eight providers. get() draws one value from each provider
 * on every call. It then passes them to newInstance, which forwards them in the same order to the
 * MainViewModel constructor. The user profile repository is the only dependency not resolved at
 * construction. It is wrapped in a Kotlin Lazy, so its provider is consulted only when the view
 * model first reads that value.
 */
package com.ralteto.quantum.ui.main.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.account.AccountRepository;
import com.galrifen.jbl.core.data.repository.connection.DeviceManager;
import com.galrifen.jbl.core.data.repository.legal.LegalRepository;
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository;
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository;
import com.galrifen.jbl.core.data.util.BluetoothMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Fields hold providers rather than values, so each get() asks again for every dependency;
   * whether the objects are new or shared is decided by each provider's own binding.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<BluetoothMonitor> bluetoothMonitorProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<LegalRepository> legalRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<SavedStateHandle> handleProvider) {
    this.applicationProvider = applicationProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.legalRepositoryProvider = legalRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public MainViewModel get() {
    // kotlin.LazyKt.lazy without a mode uses synchronized initialization, so
    // userProfileRepositoryProvider.get() runs at most once per view model, on first access; the
    // other seven get() calls run on every factory get().
    return newInstance(applicationProvider.get(), bluetoothMonitorProvider.get(), userDataRepositoryProvider.get(), legalRepositoryProvider.get(), accountRepositoryProvider.get(), kotlin.LazyKt.lazy(userProfileRepositoryProvider::get), deviceManagerProvider.get(), handleProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<LegalRepository> legalRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<UserProfileRepository> userProfileRepositoryProvider, Provider<DeviceManager> deviceManagerProvider, Provider<SavedStateHandle> handleProvider) {
    return new MainViewModel_Factory(applicationProvider, bluetoothMonitorProvider, userDataRepositoryProvider, legalRepositoryProvider, accountRepositoryProvider, userProfileRepositoryProvider, deviceManagerProvider, handleProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a MainViewModel without providers,
   * though the user profile repository must still be supplied as a kotlin.Lazy.
   */
  public static MainViewModel newInstance(Application application,
      BluetoothMonitor bluetoothMonitor, UserDataRepository userDataRepository,
      LegalRepository legalRepository, AccountRepository accountRepository, kotlin.Lazy<UserProfileRepository> userProfileRepository, DeviceManager deviceManager, SavedStateHandle handle) {
    return new MainViewModel(application, bluetoothMonitor, userDataRepository, legalRepository, accountRepository, userProfileRepository, deviceManager, handle);
  }
}
