/*
 * Registers AudioSourceCardViewModel with Hilt's view model multibindings. BindsModule places the
 * class into the ViewModel map under its class key, and KeyModule places true under the same key,
 * so both maps hold one entry for this view model.
 */
package com.galrifen.jbl.feature.audiosource.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AudioSourceCardViewModel_HiltModules {
  private AudioSourceCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AudioSourceCardViewModel.class)
    public abstract ViewModel binds(AudioSourceCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AudioSourceCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
