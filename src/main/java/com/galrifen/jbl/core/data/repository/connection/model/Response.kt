package com.galrifen.jbl.core.data.repository.connection.model

/**
 * Sealed, so a when over Response subtypes can be exhaustive without else.
 */
sealed interface Response
