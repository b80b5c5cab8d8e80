/*
 * Supplies DataHolderImpl objects, which need no dependencies; create() returns one shared factory
 * rather than a new one, yet every get() still constructs a fresh DataHolderImpl.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource;

import dagger.internal.Factory;

public final class DataHolderImpl_Factory implements Factory<DataHolderImpl> {
  @Override
  public DataHolderImpl get() {
    return newInstance();
  }

  public static DataHolderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataHolderImpl newInstance() {
    return new DataHolderImpl();
  }

  private static final class InstanceHolder {
    private static final DataHolderImpl_Factory INSTANCE = new DataHolderImpl_Factory();
  }
}
