/*
 * Adds LedBrightnessCardViewModel to two Dagger multibinding maps under a lazy class key.
 * BindsModule maps the key to the injected instance as a ViewModel. KeyModule maps the same key to
 * true, so both maps use one entry key for this view model.
 */
package com.galrifen.jbl.feature.ledbrightness;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LedBrightnessCardViewModel_HiltModules {
  private LedBrightnessCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LedBrightnessCardViewModel.class)
    public abstract ViewModel binds(LedBrightnessCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LedBrightnessCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
