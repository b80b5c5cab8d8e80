/*
 * Message singleton without fields, told apart from other messages only by its type.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object EarCanalTestMessage : Message
