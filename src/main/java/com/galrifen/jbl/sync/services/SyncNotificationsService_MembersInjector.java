/*
 * Fills the syncManager field of an already constructed SyncNotificationsService. injectMembers
 * asks the stored provider for a SyncManager and hands it to the static setter, which writes the
 * field directly, so that field must stay visible within this package.
 */
package com.galrifen.jbl.sync.services;

import com.galrifen.jbl.core.data.util.SyncManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncNotificationsService_MembersInjector implements MembersInjector<SyncNotificationsService> {
  private final Provider<SyncManager> syncManagerProvider;

  public SyncNotificationsService_MembersInjector(Provider<SyncManager> syncManagerProvider) {
    this.syncManagerProvider = syncManagerProvider;
  }

  public static MembersInjector<SyncNotificationsService> create(
      Provider<SyncManager> syncManagerProvider) {
    return new SyncNotificationsService_MembersInjector(syncManagerProvider);
  }

  @Override
  public void injectMembers(SyncNotificationsService instance) {
    // The provider is asked again on every injectMembers call; this class keeps no value of its
    // own.
    injectSyncManager(instance, syncManagerProvider.get());
  }

  public static void injectSyncManager(SyncNotificationsService instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
