/*
 * Builds SyncWorker objects from two kinds of input. The Context and WorkerParameters come with
 * each call, while the legal and rating repositories, an IO coroutine dispatcher, an analytics
 * helper and a sync subscriber come from providers held since construction. get reads each
 * provider once per call and passes everything to newInstance in constructor order. The class does
 * not implement Factory, because its result depends on call-time arguments;
 * SyncWorker_AssistedFactory_Impl wraps it and supplies those arguments.
 */
package com.galrifen.jbl.sync.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.galrifen.jbl.core.analytics.AnalyticsHelper;
import com.galrifen.jbl.core.data.repository.legal.repository.LegalRepository;
import com.galrifen.jbl.core.data.repository.rating.RatingRepository;
import com.galrifen.jbl.sync.status.SyncSubscriber;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SyncWorker_Factory {
  /**
   * Providers are stored rather than values, so each worker gets whatever the graph yields at the
   * moment get runs.
   */
  private final Provider<LegalRepository> legalRepositoryProvider;

  private final Provider<RatingRepository> ratingRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<SyncSubscriber> syncSubscriberProvider;

  public SyncWorker_Factory(Provider<LegalRepository> legalRepositoryProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<SyncSubscriber> syncSubscriberProvider) {
    this.legalRepositoryProvider = legalRepositoryProvider;
    this.ratingRepositoryProvider = ratingRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.syncSubscriberProvider = syncSubscriberProvider;
  }

  public SyncWorker get(Context appContext, WorkerParameters workerParams) {
    // The five providers are read fresh on each call, so two workers built one after another may
    // share or differ in dependencies depending on how each provider is scoped.
    return newInstance(appContext, workerParams, legalRepositoryProvider.get(), ratingRepositoryProvider.get(), ioDispatcherProvider.get(), analyticsHelperProvider.get(), syncSubscriberProvider.get());
  }

  public static SyncWorker_Factory create(Provider<LegalRepository> legalRepositoryProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<SyncSubscriber> syncSubscriberProvider) {
    return new SyncWorker_Factory(legalRepositoryProvider, ratingRepositoryProvider, ioDispatcherProvider, analyticsHelperProvider, syncSubscriberProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      LegalRepository legalRepository, RatingRepository ratingRepository,
      CoroutineDispatcher ioDispatcher, AnalyticsHelper analyticsHelper,
      SyncSubscriber syncSubscriber) {
    // Arguments follow the SyncWorker constructor order; all seven types differ, so a misplaced
    // argument fails to compile instead of miswiring silently.
    return new SyncWorker(appContext, workerParams, legalRepository, ratingRepository, ioDispatcher, analyticsHelper, syncSubscriber);
  }
}
