/*
 * Payload-free Message data object, identified solely by its type among messages.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetSeriesNumber : Message
