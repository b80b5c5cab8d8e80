/*
 * Registers VoicePromptsLanguageViewModel in two Dagger map multibindings keyed lazily by its
 * class. KeyModule adds a true entry marking the class as present, and BindsModule adds the view
 * model itself, typed as ViewModel. The private constructor keeps the outer holder from being
 * instantiated.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoicePromptsLanguageViewModel_HiltModules {
  private VoicePromptsLanguageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VoicePromptsLanguageViewModel.class)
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
    @LazyClassKey(VoicePromptsLanguageViewModel.class)
    public abstract ViewModel binds(VoicePromptsLanguageViewModel vm);
  }
}
