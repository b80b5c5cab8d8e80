package com.galrifen.jbl.core.designsystem.component

/**
 * Marks design-system API that may still change; callers opt in to use it.
 */
@RequiresOptIn(message = "This Quantum design system API is experimental and may change.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalQuantumApi
