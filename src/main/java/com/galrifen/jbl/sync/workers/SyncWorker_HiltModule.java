/*
 * Registers the SyncWorker assisted factory in a string-keyed map of worker factories, using the
 * worker's full class name as the key.
 */
package com.galrifen.jbl.sync.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  /**
   * The key must equal the fully qualified SyncWorker class name, since a lookup by that name is
   * what finds this factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.galrifen.jbl.sync.workers.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncWorker_AssistedFactory factory);
}
