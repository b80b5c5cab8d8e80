/*
 * Puts GestureViewModel into two class-keyed multibinding maps. BindsModule adds the instance as a
 * ViewModel, and KeyModule adds a true marker under the same key.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GestureViewModel_HiltModules {
  private GestureViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the concrete GestureViewModel onto its ViewModel supertype, with no method body needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GestureViewModel.class)
    public abstract ViewModel binds(GestureViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The fixed true value flags the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GestureViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
