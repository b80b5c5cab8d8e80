/*
 * Registers GestureCardViewModel under its class key in two Dagger maps. BindsModule adds the view
 * model itself as a ViewModel, and KeyModule adds a constant true under the same key.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GestureCardViewModel_HiltModules {
  private GestureCardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger supplies the view model as a ViewModel with no code in this method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GestureCardViewModel.class)
    public abstract ViewModel binds(GestureCardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true marks the key as present in the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GestureCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
