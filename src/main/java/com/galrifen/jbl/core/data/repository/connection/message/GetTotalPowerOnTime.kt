/*
 * Singleton Message with no payload; equality and hashing come from the data object.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetTotalPowerOnTime : Message
