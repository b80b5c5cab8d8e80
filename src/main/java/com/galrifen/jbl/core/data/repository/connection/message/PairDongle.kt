/*
 * Singleton Message with no fields, so it can't carry any parameters.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object PairDongle : Message
