/*
 * Registers SideToneCardViewModel in two Dagger map multibindings sharing one lazy class-name key.
 * BindsModule maps the key to the instance bound as ViewModel, and KeyModule maps it to true, so
 * the class is listed among the known keys.
 */
package com.galrifen.jbl.feature.sidetone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SideToneCardViewModel_HiltModules {
  private SideToneCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SideToneCardViewModel.class)
    public abstract ViewModel binds(SideToneCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SideToneCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
