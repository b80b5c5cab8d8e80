/*
 * Declares the hook through which Dagger injects dependencies into an EulaActivity instance.
 */
package com.galrifen.jbl.feature.legal.activity;

public interface EulaActivity_GeneratedInjector {
  void injectEulaActivity(EulaActivity eulaActivity);
}
