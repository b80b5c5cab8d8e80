/*
 * Declares the one entry point that fills a QuantumApplication's injected members.
 */
package com.ralteto.quantum.app;

public interface QuantumApplication_GeneratedInjector {
  void injectQuantumApplication(QuantumApplication quantumApplication);
}
