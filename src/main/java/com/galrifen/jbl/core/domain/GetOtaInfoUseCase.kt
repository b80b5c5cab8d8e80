/*
 * Looks up a stored device by address and streams OTA info for its name and pid, relaying values
 * from a launched producer through a channel.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.network.model.OtaInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class GetOtaInfoUseCase(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val otaRepository: OtaRepository,
) {

    // Emits null first, then the OTA info of the device with the given address.
    operator fun invoke(address: String): Flow<OtaInfo?> =
        flow {
            coroutineScope {
                // Unbuffered, so each send waits until emitAll takes the value; a flow builder
                // does not allow emitting from the launched coroutine directly.
                val resultChannel = Channel<OtaInfo?>()
                launch {
                    // If no device is stored for the address, the flow fails before anything is
                    // emitted.
                    val device = quantumDeviceRepository.selectByAddress(address)!!
                    resultChannel.send(null)
                    // Without a pid, only the initial null is emitted.
                    device.pid?.let {
                        otaRepository.otaInfo(device.name, it).collect { info ->
                            resultChannel.send(info)
                        }
                    }
                    // Closing lets emitAll, and so the flow, complete.
                    resultChannel.close()
                }
                emitAll(resultChannel)
            }
        }

}
