/*
 * Field-less Message singleton, matched by identity or equality with the same result.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data object ReqHotWordMode : Message
