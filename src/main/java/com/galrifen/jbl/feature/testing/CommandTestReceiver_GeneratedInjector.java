/*
 * Declares the single method through which a CommandTestReceiver instance is handed over to have
 * its injected members filled in.
 */
package com.galrifen.jbl.feature.testing;

public interface CommandTestReceiver_GeneratedInjector {
  void injectCommandTestReceiver(CommandTestReceiver commandTestReceiver);
}
