package com.galrifen.jbl.core.data.repository.connection.model

/**
 * Implemented by every message model the device sends, here and in the split package.
 */
interface Response
