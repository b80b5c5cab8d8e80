/*
 * Adds GestureCardLeftRightStyleViewModel to two class-keyed multibinding maps. BindsModule
 * contributes the view model as a ViewModel, and KeyModule contributes a true flag under the same
 * key.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GestureCardLeftRightStyleViewModel_HiltModules {
  private GestureCardLeftRightStyleViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GestureCardLeftRightStyleViewModel.class)
    public abstract ViewModel binds(GestureCardLeftRightStyleViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry marks only that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GestureCardLeftRightStyleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
