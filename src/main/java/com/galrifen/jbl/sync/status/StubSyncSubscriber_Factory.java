/*
 * Supplies StubSyncSubscriber objects, which need no dependencies, so one shared factory serves
 * all callers while each get still builds a new subscriber.
 */
package com.galrifen.jbl.sync.status;

import dagger.internal.Factory;

public final class StubSyncSubscriber_Factory implements Factory<StubSyncSubscriber> {
  @Override
  public StubSyncSubscriber get() {
    return newInstance();
  }

  public static StubSyncSubscriber_Factory create() {
    // Lazy holder: the factory object is made on first use and reused afterwards.
    return InstanceHolder.INSTANCE;
  }

  public static StubSyncSubscriber newInstance() {
    return new StubSyncSubscriber();
  }

  private static final class InstanceHolder {
    private static final StubSyncSubscriber_Factory INSTANCE = new StubSyncSubscriber_Factory();
  }
}
