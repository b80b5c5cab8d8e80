/*
 * Empty marker class with no members or behavior of its own.
 */
package com.ralteto.quantum.app;

public final class QuantumApplication_ComponentTreeDeps {
}
