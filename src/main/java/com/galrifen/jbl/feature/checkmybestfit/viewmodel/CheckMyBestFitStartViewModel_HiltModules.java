/*
 * Registers CheckMyBestFitStartViewModel under its own class key in two maps: BindsModule maps it
 * to the view model as a ViewModel, and KeyModule maps it to true.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckMyBestFitStartViewModel_HiltModules {
  private CheckMyBestFitStartViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckMyBestFitStartViewModel.class)
    public abstract ViewModel binds(CheckMyBestFitStartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckMyBestFitStartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
