/*
 * Dagger module that binds the sync manager and sync subscriber interfaces to concrete
 * implementations and supplies the Firebase Messaging instance as a singleton.
 */
package com.galrifen.jbl.sync.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging
import com.galrifen.jbl.core.data.util.SyncManager
import com.galrifen.jbl.sync.status.StubSyncSubscriber
import com.galrifen.jbl.sync.status.SyncSubscriber
import com.galrifen.jbl.sync.status.WorkManagerSyncManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class SyncModule {
    @Binds
    internal abstract fun bindsSyncStatusMonitor(
        syncStatusMonitor: WorkManagerSyncManager,
    ): SyncManager

    @Binds
    internal abstract fun bindsSyncSubscriber(
        syncSubscriber: StubSyncSubscriber,
    ): SyncSubscriber

    /**
     * The provides method sits in the companion object because the abstract module's binds methods
     * cannot have bodies.
     */
    companion object {
        @Provides
        @Singleton
        internal fun provideFirebaseMessaging(): FirebaseMessaging = Firebase.messaging
    }
}
