/*
 * Parameterless marker annotation, using Kotlin's default targets and runtime retention.
 */
package com.galrifen.jbl.core.designsystem.component

annotation class OrientationPreviews
