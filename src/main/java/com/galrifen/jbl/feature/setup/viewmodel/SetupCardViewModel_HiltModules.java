/*
 * Registers SetupCardViewModel in two Dagger map multibindings keyed by its class name.
 * BindsModule contributes the instance as a ViewModel, and KeyModule contributes true under the
 * same key. @LazyClassKey stores the key as a name string, so the class need not load when the map
 * is built.
 */
package com.galrifen.jbl.feature.setup.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetupCardViewModel_HiltModules {
  private SetupCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SetupCardViewModel.class)
    public abstract ViewModel binds(SetupCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SetupCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
