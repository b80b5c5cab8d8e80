/*
 * Builds FeedbackRepositoryImpl objects for Dagger from an analytics repository and a network
 * monitor. The constructor and create only store the two providers. Each get() call then asks both
 * providers for a value and passes them to newInstance, which calls the repository constructor.
 */
package com.galrifen.jbl.core.data.repository.feedback;

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository;
import com.galrifen.jbl.core.data.util.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackRepositoryImpl_Factory implements Factory<FeedbackRepositoryImpl> {
  /**
   * This provider is read on each get() call, not when the factory is built, so the analytics
   * dependency is resolved only when a repository is requested.
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public FeedbackRepositoryImpl_Factory(Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  /**
   * Each call constructs a new repository, so two calls give two distinct objects, each built from
   * whatever the providers return at that moment.
   */
  @Override
  public FeedbackRepositoryImpl get() {
    return newInstance(analyticsRepositoryProvider.get(), networkMonitorProvider.get());
  }

  public static FeedbackRepositoryImpl_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new FeedbackRepositoryImpl_Factory(analyticsRepositoryProvider, networkMonitorProvider);
  }

  public static FeedbackRepositoryImpl newInstance(AnalyticsRepository analyticsRepository,
      NetworkMonitor networkMonitor) {
    return new FeedbackRepositoryImpl(analyticsRepository, networkMonitor);
  }
}
