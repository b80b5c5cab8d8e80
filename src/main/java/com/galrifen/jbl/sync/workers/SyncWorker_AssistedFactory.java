/*
 * Declares the assisted factory type that lets the Hilt WorkManager integration create SyncWorker
 * instances.
 */
package com.galrifen.jbl.sync.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
