/*
 * Marks OTA start and stop and exposes the running state as a flow.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import kotlinx.coroutines.flow.Flow

interface OtaStatusDataSource {
    fun markOtaStart()

    fun markOtaStop()

    val isOtaGoing: Flow<Boolean>
}
