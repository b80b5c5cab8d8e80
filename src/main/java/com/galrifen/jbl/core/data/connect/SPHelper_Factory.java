/*
 * Creates an SPHelper from a Context supplied by the stored Provider; each get() call builds a new
 * SPHelper rather than reusing one.
 */
package com.galrifen.jbl.core.data.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SPHelper_Factory implements Factory<SPHelper> {
  private final Provider<Context> contextProvider;

  public SPHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SPHelper get() {
    return newInstance(contextProvider.get());
  }

  public static SPHelper_Factory create(Provider<Context> contextProvider) {
    return new SPHelper_Factory(contextProvider);
  }

  /**
   * Builds the same object without a Provider, and get() uses it.
   */
  public static SPHelper newInstance(Context context) {
    return new SPHelper(context);
  }
}
