/*
 * Builds HeadphoneOtaViewModel instances for dependency injection. The constructor only stores the
 * two providers. Each get() call asks each provider for one value and passes both to newInstance,
 * which calls the view model constructor.
 */
package com.galrifen.jbl.feature.ota;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadphoneOtaViewModel_Factory implements Factory<HeadphoneOtaViewModel> {
  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public HeadphoneOtaViewModel_Factory(Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public HeadphoneOtaViewModel get() {
    // Java evaluates arguments left to right, so the use case provider is called before the handle
    // provider. A new view model is constructed on every call.
    return newInstance(getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static HeadphoneOtaViewModel_Factory create(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new HeadphoneOtaViewModel_Factory(getProductUseCaseProvider, handleProvider);
  }

  public static HeadphoneOtaViewModel newInstance(GetProductUseCase getProductUseCase,
      SavedStateHandle handle) {
    return new HeadphoneOtaViewModel(getProductUseCase, handle);
  }
}
