/*
 * Places Quantum910GestureViewModel into two class-keyed Dagger maps. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes a constant true under the same key.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Quantum910GestureViewModel_HiltModules {
  private Quantum910GestureViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding that exposes the concrete view model through its ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(Quantum910GestureViewModel.class)
    public abstract ViewModel binds(Quantum910GestureViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the map entry only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(Quantum910GestureViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
