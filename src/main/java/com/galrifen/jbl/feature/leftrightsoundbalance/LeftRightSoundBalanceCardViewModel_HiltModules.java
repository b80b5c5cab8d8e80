/*
 * Registers LeftRightSoundBalanceCardViewModel in two Dagger maps under the same lazy class key.
 * BindsModule binds the injected instance as a ViewModel value, and KeyModule contributes the
 * constant true to a Boolean map. Both have private constructors, leaving them usable only through
 * their static or abstract members.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeftRightSoundBalanceCardViewModel_HiltModules {
  private LeftRightSoundBalanceCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LeftRightSoundBalanceCardViewModel.class)
    public abstract ViewModel binds(LeftRightSoundBalanceCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LeftRightSoundBalanceCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
