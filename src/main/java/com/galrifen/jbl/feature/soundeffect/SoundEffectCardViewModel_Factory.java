/*
 * Creates SoundEffectCardViewModel objects for Dagger from three stored providers: the wireless
 * mic repository, the product use case and the SavedStateHandle. Each get call draws one value
 * from every provider and passes them to newInstance, which calls the view model constructor.
 * create and the public constructor build the same factory. Nothing is cached, so whether calls
 * share dependencies depends on how each provider is scoped.
 */
package com.galrifen.jbl.feature.soundeffect;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository;
import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundEffectCardViewModel_Factory implements Factory<SoundEffectCardViewModel> {
  /**
   * Fields hold providers, not instances, so each dependency is resolved when get runs rather than
   * when the factory is built.
   */
  private final Provider<WirelessMicRepository> wirelessMicRepositoryProvider;

  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public SoundEffectCardViewModel_Factory(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider, Provider<SavedStateHandle> handleProvider) {
    this.wirelessMicRepositoryProvider = wirelessMicRepositoryProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SoundEffectCardViewModel get() {
    // Every call constructs a new view model, so two calls return two distinct objects.
    return newInstance(wirelessMicRepositoryProvider.get(), getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static SoundEffectCardViewModel_Factory create(
      Provider<WirelessMicRepository> wirelessMicRepositoryProvider,
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SoundEffectCardViewModel_Factory(wirelessMicRepositoryProvider, getProductUseCaseProvider, handleProvider);
  }

  public static SoundEffectCardViewModel newInstance(WirelessMicRepository wirelessMicRepository,
      GetProductUseCase getProductUseCase, SavedStateHandle handler) {
    return new SoundEffectCardViewModel(wirelessMicRepository, getProductUseCase, handler);
  }
}
