/*
 * Builds FeedbackViewModel instances from a FeedbackRepository provider and a SavedStateHandle
 * provider. The constructor and create() just store the two providers. get() resolves both at call
 * time and passes them to newInstance(), which calls the view model constructor, so every get()
 * returns a new view model.
 */
package com.galrifen.jbl.feature.feedback;

import androidx.lifecycle.SavedStateHandle;

import com.galrifen.jbl.core.data.repository.feedback.FeedbackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  public FeedbackViewModel_Factory(Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // The repository goes first and the handle second, matching the order of the view model
    // constructor's parameters.
    return newInstance(feedbackRepositoryProvider.get(), handleProvider.get());
  }

  public static FeedbackViewModel_Factory create(
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new FeedbackViewModel_Factory(feedbackRepositoryProvider, handleProvider);
  }

  public static FeedbackViewModel newInstance(FeedbackRepository feedbackRepository,
      SavedStateHandle handle) {
    return new FeedbackViewModel(feedbackRepository, handle);
  }
}
