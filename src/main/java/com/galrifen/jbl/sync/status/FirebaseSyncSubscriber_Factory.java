/*
 * Builds FirebaseSyncSubscriber objects for the graph. The factory keeps a provider of
 * FirebaseMessaging, and each get asks it for an instance and passes that to newInstance, which
 * calls the constructor; create and the public constructor give equivalent factories.
 */
package com.galrifen.jbl.sync.status;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseSyncSubscriber_Factory implements Factory<FirebaseSyncSubscriber> {
  private final Provider<FirebaseMessaging> firebaseMessagingProvider;

  public FirebaseSyncSubscriber_Factory(Provider<FirebaseMessaging> firebaseMessagingProvider) {
    this.firebaseMessagingProvider = firebaseMessagingProvider;
  }

  @Override
  public FirebaseSyncSubscriber get() {
    // Nothing is cached here, so every get constructs a new subscriber.
    return newInstance(firebaseMessagingProvider.get());
  }

  public static FirebaseSyncSubscriber_Factory create(
      Provider<FirebaseMessaging> firebaseMessagingProvider) {
    return new FirebaseSyncSubscriber_Factory(firebaseMessagingProvider);
  }

  public static FirebaseSyncSubscriber newInstance(FirebaseMessaging firebaseMessaging) {
    return new FirebaseSyncSubscriber(firebaseMessaging);
  }
}
