/*
 * Adds VoicePromptCardViewModel, keyed lazily by its class, to two Dagger map multibindings.
 * BindsModule maps the key to the view model instance, and KeyModule maps it to a constant true.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoicePromptCardViewModel_HiltModules {
  private VoicePromptCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoicePromptCardViewModel.class)
    public abstract ViewModel binds(VoicePromptCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VoicePromptCardViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
