/*
 * Places SupportCardViewModel in two Dagger map multibindings keyed lazily by its class. KeyModule
 * supplies true under that key, and BindsModule supplies the view model, typed as ViewModel, under
 * the same key.
 */
package com.galrifen.jbl.feature.support.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportCardViewModel_HiltModules {
  /**
   * The holder class cannot be instantiated; only its nested modules are used.
   */
  private SupportCardViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportCardViewModel.class)
    public abstract ViewModel binds(SupportCardViewModel hiltViewModel);
  }
}
