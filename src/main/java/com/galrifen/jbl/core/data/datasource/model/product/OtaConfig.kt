/*
 * Holds serializable settings whose default values fill in any field that decoded input leaves
 * out.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class OtaConfig(
    val requireDongleConnected : Boolean = false,
    val version : Int = 2
) {

    /**
     * Pairs debug and release ServerUrls, and both fields are required because they have no
     * defaults.
     */
    @Serializable
    data class Others(
        val debugUrl : ServerUrls ,
        val releaseUrl : ServerUrls
    )
    }
