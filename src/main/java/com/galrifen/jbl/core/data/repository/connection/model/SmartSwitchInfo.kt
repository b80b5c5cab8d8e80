/*
 * Serializable response where aac and sbc default to 0 and both latency values default to -1.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SmartSwitchInfo(
    val aac: Int = 0,
    val sbc: Int = 0,
    val latency: Int = -1,
    val latency2: Int = -1
) : Response {
    companion object {
        /**
         * A fixed latency2 value, distinct from the constructor default of -1.
         */
        const val DEFAULT_LATENCY2 = 65535
    }
}
