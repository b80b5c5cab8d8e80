/*
 * Creates DebugViewModel instances for Dagger by holding one Provider per constructor argument and
 * leaving every one unresolved until get() runs. create only wraps the six providers in a new
 * factory. get() reads each provider and passes the results to newInstance, the single place that
 * calls the DebugViewModel constructor, so the argument order there must match that constructor.
 * Because the factory caches nothing, each get() call builds a new view model. Any sharing of the
 * application, the repositories or the SavedStateHandle between view models depends on how the
 * providers themselves behave.
 */
package com.galrifen.jbl.feature.testing;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.connection.repository.DebugConfigRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository;
import com.galrifen.jbl.core.data.repository.connection.repository.SmartAudioGamingRepository;
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DebugConfigRepository> debugConfigRepositoryProvider;

  private final Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider;

  private final Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  /**
   * Read together with the other providers on every get(), so the handle passed in is whichever
   * one this provider yields for that call.
   */
  private final Provider<SavedStateHandle> handleProvider;

  public DebugViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.applicationProvider = applicationProvider;
    this.debugConfigRepositoryProvider = debugConfigRepositoryProvider;
    this.quantumDeviceRepositoryProvider = quantumDeviceRepositoryProvider;
    this.smartAudioGamingRepositoryProvider = smartAudioGamingRepositoryProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public DebugViewModel get() {
    // Providers are read left to right in constructor order. If any get() throws, no view model is
    // created and the exception reaches the caller.
    return newInstance(applicationProvider.get(), debugConfigRepositoryProvider.get(), quantumDeviceRepositoryProvider.get(), smartAudioGamingRepositoryProvider.get(), deviceStatusRepositoryProvider.get(), handleProvider.get());
  }

  public static DebugViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DebugConfigRepository> debugConfigRepositoryProvider,
      Provider<QuantumDeviceRepository> quantumDeviceRepositoryProvider,
      Provider<SmartAudioGamingRepository> smartAudioGamingRepositoryProvider,
      Provider<DeviceStatusRepository> deviceStatusRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    // Each call returns a distinct factory that holds the same provider references. No provider is
    // read here, so a dependency that cannot be built only fails later, in get().
    return new DebugViewModel_Factory(applicationProvider, debugConfigRepositoryProvider, quantumDeviceRepositoryProvider, smartAudioGamingRepositoryProvider, deviceStatusRepositoryProvider, handleProvider);
  }

  /**
   * Static so code that already holds every dependency can build the view model without a factory
   * instance. Parameter order mirrors the constructor call below.
   */
  public static DebugViewModel newInstance(Application application,
      DebugConfigRepository debugConfigRepository,
      QuantumDeviceRepository quantumDeviceRepository,
      SmartAudioGamingRepository smartAudioGamingRepository,
      DeviceStatusRepository deviceStatusRepository, SavedStateHandle handle) {
    return new DebugViewModel(application, debugConfigRepository, quantumDeviceRepository, smartAudioGamingRepository, deviceStatusRepository, handle);
  }
}
