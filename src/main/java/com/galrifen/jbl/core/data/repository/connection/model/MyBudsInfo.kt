/*
 * Serializable record of whether beeping and lighting are available on each bud. Every field
 * defaults to Feature.NotSupported, so any field left out of the input decodes as not supported.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class MyBudsInfo(
    val leftBeeping: Feature = Feature.NotSupported,

    val rightBeeping: Feature = Feature.NotSupported,

    val leftLighting: Feature = Feature.NotSupported,

    val rightLighting: Feature = Feature.NotSupported
) : Response
