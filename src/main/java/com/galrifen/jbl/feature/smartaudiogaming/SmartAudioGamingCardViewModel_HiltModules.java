/*
 * Adds SmartAudioGamingCardViewModel to two Dagger map multibindings under one lazy class-name
 * key. BindsModule maps it to the instance bound as ViewModel, and KeyModule maps it to true. Both
 * annotations name the same class, so the two maps share the key.
 */
package com.galrifen.jbl.feature.smartaudiogaming;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SmartAudioGamingCardViewModel_HiltModules {
  private SmartAudioGamingCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SmartAudioGamingCardViewModel.class)
    public abstract ViewModel binds(SmartAudioGamingCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SmartAudioGamingCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
