/*
 * Supplies GameChatBalanceRepositoryImpl objects through Dagger's Factory interface from a single
 * DataHolder provider; get() resolves it once per call, and newInstance builds a new repository
 * around it.
 */
package com.galrifen.jbl.core.data.repository.device.repository;

import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameChatBalanceRepositoryImpl_Factory implements Factory<GameChatBalanceRepositoryImpl> {
  private final Provider<DataHolder> dataHolderProvider;

  public GameChatBalanceRepositoryImpl_Factory(Provider<DataHolder> dataHolderProvider) {
    this.dataHolderProvider = dataHolderProvider;
  }

  @Override
  public GameChatBalanceRepositoryImpl get() {
    return newInstance(dataHolderProvider.get());
  }

  public static GameChatBalanceRepositoryImpl_Factory create(
      Provider<DataHolder> dataHolderProvider) {
    return new GameChatBalanceRepositoryImpl_Factory(dataHolderProvider);
  }

  /**
   * Builds the repository straight from a DataHolder without any provider, using the same
   * constructor call that get() relies on.
   */
  public static GameChatBalanceRepositoryImpl newInstance(DataHolder dataHolder) {
    return new GameChatBalanceRepositoryImpl(dataHolder);
  }
}
