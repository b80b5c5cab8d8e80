/*
 * Message singleton without fields; one shared instance is used everywhere it appears.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetSmartSwitchStatus : Message
