/*
 * Registers FindMyBudsCardViewModel under its class key in two maps. BindsModule adds the instance
 * as a ViewModel, and KeyModule adds a constant true under the same key that only records the
 * class as registered. The private constructors keep the holders from being instantiated.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FindMyBudsCardViewModel_HiltModules {
  private FindMyBudsCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FindMyBudsCardViewModel.class)
    public abstract ViewModel binds(FindMyBudsCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FindMyBudsCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
