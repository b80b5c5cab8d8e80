/*
 * Supplies the FirebaseMessaging instance from SyncModule.Companion to the dependency graph
 * through one shared factory object. Both get and the static provide method reach the same
 * companion call, and a null result is rejected by Preconditions.checkNotNullFromProvides.
 */
package com.galrifen.jbl.sync.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncModule_Companion_ProvideFirebaseMessaging$work_releaseFactory implements Factory<FirebaseMessaging> {
  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging$work_release();
  }

  public static SyncModule_Companion_ProvideFirebaseMessaging$work_releaseFactory create() {
    // The holder class is loaded only on first use, so the single factory is created lazily and
    // the same object is returned to every caller.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseMessaging provideFirebaseMessaging$work_release() {
    return Preconditions.checkNotNullFromProvides(SyncModule.Companion.provideFirebaseMessaging$quantum());
  }

  private static final class InstanceHolder {
    private static final SyncModule_Companion_ProvideFirebaseMessaging$work_releaseFactory INSTANCE = new SyncModule_Companion_ProvideFirebaseMessaging$work_releaseFactory();
  }
}
