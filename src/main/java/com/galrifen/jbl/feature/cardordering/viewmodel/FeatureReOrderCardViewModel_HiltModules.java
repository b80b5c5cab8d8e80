/*
 * Registers FeatureReOrderCardViewModel in Dagger map multibindings keyed lazily by its class.
 * KeyModule contributes a true marker under that key, and BindsModule contributes the view model
 * itself, typed as ViewModel, under the same key.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeatureReOrderCardViewModel_HiltModules {
  private FeatureReOrderCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeatureReOrderCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeatureReOrderCardViewModel.class)
    public abstract ViewModel binds(FeatureReOrderCardViewModel vm);
  }
}
