/*
 * Stateless Message object that carries no parameters, only its distinct type.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetDashboardInfoMessage : Message
