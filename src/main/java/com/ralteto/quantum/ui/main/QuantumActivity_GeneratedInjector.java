/*
 * Declares the one entry point that fills a QuantumActivity's injected members.
 */
package com.ralteto.quantum.ui.main;

public interface QuantumActivity_GeneratedInjector {
  void injectQuantumActivity(QuantumActivity quantumActivity);
}
