/*
 * Represents a multi-assistant status response as a sealed set of singletons, each fixed to one
 * integer code, plus Others for any code without a named object.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface MultiAIStatus : Response {

    val code: Int

    data object Off : MultiAIStatus {
        override val code = 0
    }

    data object GoogleAssistant : MultiAIStatus {
        override val code = 1
    }

    data object Alexa : MultiAIStatus {
        override val code = 2
    }

    data object Xiaowei : MultiAIStatus {
        override val code = 3
    }

    data object LorvevelXiaowei : MultiAIStatus {
        override val code = 4
    }

    data object Default : MultiAIStatus {
        override val code = 5
    }

    data object Default223 : MultiAIStatus {
        override val code = 223
    }

    /**
     * Others(2) is not equal to Alexa, because data class equality compares the type as well as
     * the code.
     */
    data class Others(override val code: Int) : MultiAIStatus
}
