/*
 * Registers MicrophoneCardViewModel in two Dagger maps keyed by its class through LazyClassKey:
 * BindsModule puts the instance in as a ViewModel, and KeyModule puts the constant true under the
 * same key.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MicrophoneCardViewModel_HiltModules {
  private MicrophoneCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MicrophoneCardViewModel.class)
    public abstract ViewModel binds(MicrophoneCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MicrophoneCardViewModel.class)
    public static boolean provide() {
      // Constant true; the key, not the value, distinguishes entries.
      return true;
    }
  }
}
