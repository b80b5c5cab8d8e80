/*
 * Serializable response pairing a voice assistant type code with its hot word on/off status code.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class HotWord(
    val vaType: Int = NONE,          // 1 ： google va  2：Alexa  4：Xiaowei
    val hotWordStatus: Int = NONE     // 0：off  1：on
) : Response {
    companion object {
        /**
         * Default for both fields; -1 means no value was given.
         */
        const val NONE = -1

        const val VA_GVA = 1
        const val VA_ALEXA = 2
        const val VA_XIAOWEI = 4
        const val STATUS_ON = 1
        const val STATUS_OFF = 0
    }
}
