/*
 * Payload-free Message singleton, so every reference points to one shared instance.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object CheckingEnvironmentNoiseMessage : Message
