/*
 * Adds PowerSavingCardViewModel to two class-keyed maps. KeyModule's entry carries only true, so
 * its key is what counts, while BindsModule's entry exposes the view model as a ViewModel. The
 * private constructors keep these holders from being instantiated.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PowerSavingCardViewModel_HiltModules {
  private PowerSavingCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PowerSavingCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PowerSavingCardViewModel.class)
    public abstract ViewModel binds(PowerSavingCardViewModel vm);
  }
}
