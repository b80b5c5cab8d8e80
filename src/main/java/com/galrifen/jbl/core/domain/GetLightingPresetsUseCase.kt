/*
 * Loads the lighting presets for the device at an address by finding its stored record and passing
 * its pid to the lighting repository.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository

import org.koin.core.annotation.Factory

@Factory
class GetLightingPresetsUseCase(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val lightingRepository: LightingRepository,
) {
    suspend operator fun invoke(address: String): List<Lighting> {
        // Throws if the address has no stored device or the device has no pid.
        val device = quantumDeviceRepository.selectByAddress(address)!!
        return lightingRepository.loadPresets(device.pid!!)
    }
}
