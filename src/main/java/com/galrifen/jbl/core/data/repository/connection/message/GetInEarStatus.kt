/*
 * Stateless Message data object holding no values, shared as one instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetInEarStatus : Message
