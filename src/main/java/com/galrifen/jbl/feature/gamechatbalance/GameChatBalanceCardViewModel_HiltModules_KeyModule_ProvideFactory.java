/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. get() boxes the constant true, and
 * create() returns one shared instance because the factory holds no state.
 */
package com.galrifen.jbl.feature.gamechatbalance;

import dagger.internal.Factory;

public final class GameChatBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameChatBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameChatBalanceCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: the JVM initialises INSTANCE lazily and thread-safely on the first
     * create() call.
     */
    private static final GameChatBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameChatBalanceCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
