/*
 * Registers NoiseSuppressionInMicrophoneCardViewModel, not a type named after this class, in two
 * Dagger maps under its LazyClassKey: BindsModule adds the instance as a ViewModel and KeyModule
 * adds the constant true for the same key.
 */
package com.galrifen.jbl.feature.noisesuppression;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules {
  private NoiseSuppressionForMiPhoneContainerCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NoiseSuppressionInMicrophoneCardViewModel.class)
    public abstract ViewModel binds(NoiseSuppressionInMicrophoneCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoiseSuppressionInMicrophoneCardViewModel.class)
    public static boolean provide() {
      // Constant; the class key identifies the entry.
      return true;
    }
  }
}
