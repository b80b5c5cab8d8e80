/*
 * Holds the group id used to query a group's lighting info.
 */
package com.galrifen.jbl.protocol5.features.lighting

data class LightingInfoQuery(val groupId: Byte)
