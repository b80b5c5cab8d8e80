/*
 * Registers CheckMyBestFitCheckingViewModel under its own class key in two maps. BindsModule binds
 * the instance as a ViewModel entry, and KeyModule supplies a constant true entry for the same
 * key, so both maps hold an entry for this class.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckMyBestFitCheckingViewModel_HiltModules {
  private CheckMyBestFitCheckingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckMyBestFitCheckingViewModel.class)
    public abstract ViewModel binds(CheckMyBestFitCheckingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so this entry records only the class's presence in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CheckMyBestFitCheckingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
