/*
 * Registers ProfileUpdateViewModel in two Dagger map multibindings, each keyed lazily by the
 * ProfileUpdateViewModel class. BindsModule puts the injected instance into a ViewModel map, and
 * KeyModule puts true into a Boolean map.
 */
package com.galrifen.jbl.feature.account.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileUpdateViewModel_HiltModules {
  private ProfileUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileUpdateViewModel.class)
    public abstract ViewModel binds(ProfileUpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileUpdateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
