/*
 * Builds GameChatBalanceCardViewModel instances for Dagger from four Providers, one for each
 * injected dependency. The constructor and create() only store the providers, so no dependency is
 * resolved until get() runs. get() then asks every provider for a value and hands the results to
 * newInstance(), which calls the view model's constructor. newInstance() can also be called
 * directly by anyone who already holds the dependencies.
 */
package com.galrifen.jbl.feature.gamechatbalance;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository;
import com.galrifen.jbl.core.domain.GetMonoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository;

/**
 * Every field is final and assigned once in the constructor, so a factory instance always resolves
 * through the same four providers.
 */
public final class GameChatBalanceCardViewModel_Factory implements Factory<GameChatBalanceCardViewModel> {
  private final Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider;

  private final Provider<GetMonoUseCase> getMonoUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<DeviceStatusRepository> deviceStatusRepositoryProvider;

  public GameChatBalanceCardViewModel_Factory(
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    this.gameChatBalanceRepositoryProvider = gameChatBalanceRepositoryProvider;
    this.getMonoUseCaseProvider = getMonoUseCaseProvider;
    this.handleProvider = handleProvider;
    this.deviceStatusRepositoryProvider = deviceStatusRepositoryProvider;
  }

  @Override
  public GameChatBalanceCardViewModel get() {
    // Providers are queried left to right, repository first and handle last, on every call, so
    // each call returns a new view model. An exception from any provider stops construction before
    // the later providers are asked.
    return newInstance(gameChatBalanceRepositoryProvider.get(), getMonoUseCaseProvider.get(), handleProvider.get(), deviceStatusRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor: it resolves nothing and only wraps the four providers
   * in a new factory.
   */
  public static GameChatBalanceCardViewModel_Factory create(
      Provider<GameChatBalanceRepository> gameChatBalanceRepositoryProvider,
      Provider<GetMonoUseCase> getMonoUseCaseProvider,
      Provider<SavedStateHandle> handleProvider, Provider<DeviceStatusRepository> deviceStatusRepositoryProvider) {
    return new GameChatBalanceCardViewModel_Factory(gameChatBalanceRepositoryProvider, getMonoUseCaseProvider, handleProvider, deviceStatusRepositoryProvider);
  }

  public static GameChatBalanceCardViewModel newInstance(
      GameChatBalanceRepository gameChatBalanceRepository, GetMonoUseCase getMonoUseCase,
      SavedStateHandle handle, DeviceStatusRepository deviceStatusRepository) {
    // The constructor receives the repository, then the device status repository, then the handle,
    // in an order that differs from this method's parameter list.
    return new GameChatBalanceCardViewModel(gameChatBalanceRepository, deviceStatusRepository, handle);
  }
}
