/*
 * Registers GameChatBalanceCardViewModel in Dagger's class-keyed multibinding maps. BindsModule
 * adds the view model to a map of ViewModel bindings, and KeyModule adds a true flag to a second
 * map under the same class key.
 */
package com.galrifen.jbl.feature.gamechatbalance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameChatBalanceCardViewModel_HiltModules {
  private GameChatBalanceCardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GameChatBalanceCardViewModel.class)
    public abstract ViewModel binds(GameChatBalanceCardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true, so each entry records only that the key exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GameChatBalanceCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
