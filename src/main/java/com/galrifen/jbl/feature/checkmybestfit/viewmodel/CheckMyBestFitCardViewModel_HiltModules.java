/*
 * Registers CheckMyBestFitCardViewModel under its own class key in two maps: BindsModule adds the
 * view model as a ViewModel entry, and KeyModule adds a constant true entry.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckMyBestFitCardViewModel_HiltModules {
  /**
   * The private constructor stops callers from creating the grouping class itself.
   */
  private CheckMyBestFitCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckMyBestFitCardViewModel.class)
    public abstract ViewModel binds(CheckMyBestFitCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckMyBestFitCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
