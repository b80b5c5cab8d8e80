/*
 * Fieldless Message singleton; data object supplies equals, hashCode and a name-based toString.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetAutoStandbyModeList : Message
