/*
 * Stateless Message object whose only information is its type, since it carries no data.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object CheckingSealingMessage : Message
