/*
 * Maps the TWS flag stream to whether the device at an address may use mono, recomputing on each
 * TWS change.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Factory

import timber.log.Timber

@Factory
class GetMonoModeUseCase(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getProductUseCase: GetProductUseCase,
) {

    companion object {
        private const val TAG = "GetMonoModeUseCase"
    }

    private fun getLogger() = Timber.tag(TAG)

    /**
     * 是否允许使用单声道
     */
    operator fun invoke(address: String): Flow<Boolean> {
        return deviceStatusRepository.isTws.map { isTws ->
            val product = getProductUseCase(address)!!
            val isHeadBand = product.isHeadBand()
            // Mono is allowed only when the device is neither TWS nor a headband; for example, TWS
            // false and headband false gives true.
            val isMono = !(isTws || isHeadBand)
            getLogger().d("mono(%s)=%s isHeadBand=%s", product.name, isMono, isHeadBand)
            isMono
        }
    }
}
