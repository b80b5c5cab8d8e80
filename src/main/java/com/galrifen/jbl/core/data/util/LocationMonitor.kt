/*
 * Defines one contract: isEnable returns a Boolean Flow that callers collect.
 */
package com.galrifen.jbl.core.data.util

import kotlinx.coroutines.flow.Flow

interface LocationMonitor {
    fun isEnable(): Flow<Boolean>
}
