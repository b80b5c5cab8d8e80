/*
 * Stateless Message object; its data object form prints its name from toString.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object GetMultiAIStatus : Message
