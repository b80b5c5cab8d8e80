/*
 * Field-free Message singleton, equal only to itself and printed by name.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetDongleStatus : Message
