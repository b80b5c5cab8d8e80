/*
 * Empty object that serves only as the receiver for the icon extension properties.
 */
package com.galrifen.jbl.core.designsystem.icon

public object QuantumIcons
