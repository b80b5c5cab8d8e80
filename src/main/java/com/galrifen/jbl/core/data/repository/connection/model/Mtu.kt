/*
 * Wraps one MTU integer as a connection response, with no serialization annotation.
 */
package com.galrifen.jbl.core.data.repository.connection.model

data class Mtu(val mtu: Int) : Response
