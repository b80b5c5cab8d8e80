/*
 * Produces GestureViewModel for Dagger from a GetProductUseCase provider and a SavedStateHandle
 * provider. get() resolves both and forwards them through newInstance() to the view model's
 * constructor.
 */
package com.galrifen.jbl.feature.gesture.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.domain.GetProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GestureViewModel_Factory implements Factory<GestureViewModel> {
  private final Provider<GetProductUseCase> getProductUseCaseProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public GestureViewModel_Factory(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public GestureViewModel get() {
    // The use case is resolved before the handle, and every call yields a new GestureViewModel.
    return newInstance(getProductUseCaseProvider.get(), handleProvider.get());
  }

  public static GestureViewModel_Factory create(
      Provider<GetProductUseCase> getProductUseCaseProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new GestureViewModel_Factory(getProductUseCaseProvider, handleProvider);
  }

  public static GestureViewModel newInstance(GetProductUseCase getProductUseCase, SavedStateHandle handle) {
    // Arguments pass to the constructor unchanged and in the same order.
    return new GestureViewModel(getProductUseCase, handle);
  }
}
