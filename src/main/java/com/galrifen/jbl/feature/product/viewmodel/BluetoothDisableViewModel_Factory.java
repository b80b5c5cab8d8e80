/*
 * Builds BluetoothDisableViewModel instances for Dagger. The constructor only stores two
 * providers, and get() asks them for a BluetoothMonitor and a SavedStateHandle at call time. It
 * then passes both to newInstance, which is the only place here that calls the view model's
 * constructor.
 */
package com.galrifen.jbl.feature.product.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.util.BluetoothMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothDisableViewModel_Factory implements Factory<BluetoothDisableViewModel> {
  private final Provider<BluetoothMonitor> bluetoothMonitorProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public BluetoothDisableViewModel_Factory(
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.handleProvider = handleProvider;
  }

  /**
   * Asks both providers again on every call and wraps the results in a newly constructed view
   * model, so each get() returns a distinct BluetoothDisableViewModel object.
   */
  @Override
  public BluetoothDisableViewModel get() {
    return newInstance(bluetoothMonitorProvider.get(), handleProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same two providers in the same order; it keeps
   * no cache, so each call yields a separate factory.
   */
  public static BluetoothDisableViewModel_Factory create(
      Provider<BluetoothMonitor> bluetoothMonitorProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new BluetoothDisableViewModel_Factory(bluetoothMonitorProvider, handleProvider);
  }

  public static BluetoothDisableViewModel newInstance(BluetoothMonitor bluetoothMonitor,
      SavedStateHandle handle) {
    return new BluetoothDisableViewModel(bluetoothMonitor, handle);
  }
}
