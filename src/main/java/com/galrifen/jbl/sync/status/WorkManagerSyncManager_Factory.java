/*
 * Builds WorkManagerSyncManager objects from an Android Context. get reads the context from the
 * stored provider and forwards it to newInstance, which calls the constructor.
 */
package com.galrifen.jbl.sync.status;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkManagerSyncManager_Factory implements Factory<WorkManagerSyncManager> {
  private final Provider<Context> contextProvider;

  public WorkManagerSyncManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManagerSyncManager get() {
    // Nothing is cached here, so each get creates another manager from whatever context the
    // provider returns.
    return newInstance(contextProvider.get());
  }

  public static WorkManagerSyncManager_Factory create(Provider<Context> contextProvider) {
    return new WorkManagerSyncManager_Factory(contextProvider);
  }

  public static WorkManagerSyncManager newInstance(Context context) {
    return new WorkManagerSyncManager(context);
  }
}
