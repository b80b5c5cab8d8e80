/*
 * Adds VoiceAssistantCardViewModel, keyed lazily by its class, to two Dagger map multibindings.
 * BindsModule maps the key to the view model instance, and KeyModule maps it to a constant true.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoiceAssistantCardViewModel_HiltModules {
  private VoiceAssistantCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoiceAssistantCardViewModel.class)
    public abstract ViewModel binds(VoiceAssistantCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VoiceAssistantCardViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
