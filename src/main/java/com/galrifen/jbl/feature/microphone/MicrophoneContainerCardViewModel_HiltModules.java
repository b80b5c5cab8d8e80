/*
 * Registers MicrophoneContainerCardViewModel in two Dagger maps keyed by its class via
 * LazyClassKey: BindsModule binds the instance as a ViewModel, and KeyModule stores the constant
 * true under the same class key.
 */
package com.galrifen.jbl.feature.microphone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MicrophoneContainerCardViewModel_HiltModules {
  private MicrophoneContainerCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MicrophoneContainerCardViewModel.class)
    public abstract ViewModel binds(MicrophoneContainerCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MicrophoneContainerCardViewModel.class)
    public static boolean provide() {
      // Fixed value; only the class key sets this entry apart.
      return true;
    }
  }
}
