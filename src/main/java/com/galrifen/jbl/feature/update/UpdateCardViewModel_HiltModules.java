/*
 * Registers UpdateCardViewModel with Hilt under one lazy class key. BindsModule maps the instance
 * to ViewModel, and KeyModule adds a true entry under the same key so the class is listed as
 * injectable.
 */
package com.galrifen.jbl.feature.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateCardViewModel_HiltModules {
  private UpdateCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpdateCardViewModel.class)
    public abstract ViewModel binds(UpdateCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdateCardViewModel.class)
    public static boolean provide() {
      // The constant value carries no information of its own, since the key is what gets recorded.
      return true;
    }
  }
}
