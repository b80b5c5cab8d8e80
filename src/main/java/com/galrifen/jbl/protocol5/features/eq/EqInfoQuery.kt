package com.galrifen.jbl.protocol5.features.eq

/**
 * GetEqInfoReq
 */
data class EqInfoQuery (
    val categoryId: Byte,
)
