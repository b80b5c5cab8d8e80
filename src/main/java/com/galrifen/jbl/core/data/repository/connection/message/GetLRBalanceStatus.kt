/*
 * Fieldless Message singleton; data object gives it stable equality and readable output.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetLRBalanceStatus : Message
