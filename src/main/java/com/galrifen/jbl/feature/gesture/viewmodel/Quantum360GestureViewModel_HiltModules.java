/*
 * Registers Quantum360GestureViewModel in Dagger's class-keyed maps. BindsModule adds the view
 * model as a ViewModel, and KeyModule adds a true flag under the same class key.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Quantum360GestureViewModel_HiltModules {
  private Quantum360GestureViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model to ViewModel, so Dagger needs no method body here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(Quantum360GestureViewModel.class)
    public abstract ViewModel binds(Quantum360GestureViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true records only that an entry exists for this key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(Quantum360GestureViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
