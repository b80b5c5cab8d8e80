/*
 * Registers BluetoothDisableViewModel with Hilt through two Dagger modules that both use that
 * class as their map key. BindsModule adds the view model to a map of ViewModel, and KeyModule
 * adds true to a map of booleans. The outer class only groups the two modules, and its private
 * constructor prevents instances.
 */
package com.galrifen.jbl.feature.product.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BluetoothDisableViewModel_HiltModules {
  private BluetoothDisableViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BluetoothDisableViewModel.class)
    public abstract ViewModel binds(BluetoothDisableViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant; only the class key this entry is filed under differs from one view
     * model's KeyModule to the next.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BluetoothDisableViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
