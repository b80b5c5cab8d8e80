/*
 * Registers MicrophoneSuperCardViewModel in two Dagger maps under a LazyClassKey for its class:
 * BindsModule adds the instance as a ViewModel, and KeyModule adds the constant true for the same
 * key.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MicrophoneSuperCardViewModel_HiltModules {
  private MicrophoneSuperCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MicrophoneSuperCardViewModel.class)
    public abstract ViewModel binds(MicrophoneSuperCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MicrophoneSuperCardViewModel.class)
    public static boolean provide() {
      // Constant; the entry's key is what identifies the view model.
      return true;
    }
  }
}
