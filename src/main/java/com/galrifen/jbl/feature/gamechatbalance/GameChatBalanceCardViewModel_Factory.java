package com.galrifen.jbl.feature.gamechatbalance;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.repository.GameChatBalanceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GameChatBalanceCardViewModel on each get(). It stores providers, not instances, so no
 * dependency is resolved before get() runs.
 */
public final class GameChatBalanceCardViewModel_Factory implements Factory<GameChatBalanceCardViewModel> {
  private final Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public GameChatBalanceCardViewModel_Factory(
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.gameChatBalanceRepositoryProvider = gameChatBalanceRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public GameChatBalanceCardViewModel get() {
    // All three providers are asked again on every call, left to right. Whether two ViewModels
    // share a repository depends on those providers, not on this factory.
    return newInstance(gameChatBalanceRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get());
  }

  public static GameChatBalanceCardViewModel_Factory create(
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new GameChatBalanceCardViewModel_Factory(gameChatBalanceRepositoryProvider, getMonoUseCaseProvider, handleProvider);
  }

  /**
   * Takes ready instances and hands them to the constructor unchanged, in the same order.
   */
  public static GameChatBalanceCardViewModel newInstance(
      GameChatBalanceRepository gameChatBalanceRepository, GetMonoUseCase gmuc,
      SavedStateHandle handle) {
    return new GameChatBalanceCardViewModel(gameChatBalanceRepository, gmuc, handle);
  }
}
