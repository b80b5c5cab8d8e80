/*
 * Supplies OtaStatusDataSourceImpl objects, which need no dependencies, through one shared
 * factory. The nested holder class creates that factory lazily when create() first reads INSTANCE,
 * and the JVM runs that initialization only once.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource;

import dagger.internal.Factory;

public final class OtaStatusDataSourceImpl_Factory implements Factory<OtaStatusDataSourceImpl> {
  @Override
  public OtaStatusDataSourceImpl get() {
    return newInstance();
  }

  public static OtaStatusDataSourceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OtaStatusDataSourceImpl newInstance() {
    return new OtaStatusDataSourceImpl();
  }

  private static final class InstanceHolder {
    private static final OtaStatusDataSourceImpl_Factory INSTANCE = new OtaStatusDataSourceImpl_Factory();
  }
}
