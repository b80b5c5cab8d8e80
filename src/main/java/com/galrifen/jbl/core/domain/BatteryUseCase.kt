/*
 * Turns live battery readings into a BatteryState for one device address. Whenever any of the
 * three battery repository flows emits, the device is looked up by address and its product by the
 * device name. The product's earphone type then picks which state shape is built. Every
 * low-battery flag comes from isLowBattery, using the product's threshold.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.api.product.lowBatteryThreshold
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.device.BatteryRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Factory

@Factory
class BatteryUseCase(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val batteryRepository: BatteryRepository,
) {

    operator fun invoke(address: String): Flow<BatteryState> {
        // combine waits until each of the three flows has emitted once. After that it reruns the
        // block on every later emission, using the latest value of all three.
        return combine(
            batteryRepository.batteryInfo,
            batteryRepository.wirelessMicMicBatteryLevel,
            batteryRepository.micSignalLevel,
        ) { info, micPercent, signalPercent ->
            val device = quantumDeviceRepository.selectByAddress(address)!!
            // Precondition: the address must match a stored device, and its name must match a
            // known product; otherwise !! throws inside the block and the flow fails.
            val product = productRepository.findByProductName(device.name)!!
            // Only the headband state reports this flag; the other shapes do not use it.
            val isBatteryChargingSupportByConfig = product.isSupportByConfig("BatterChargingFeature")
            when (product.earphoneType) {
                EarphoneType.Headband -> {
                    val headbandBattery = info.headbandBattery
                    // With no headband reading, the state shows not charging and a null level, and
                    // isLowBattery marks it low.
                    val isBatteryCharging = headbandBattery?.charging ?: false
                    val batteryLevel = headbandBattery?.level
                    val isBatteryLow = isLowBattery(product, headbandBattery?.level)
                    val lowBatteryValue = product.lowBatteryThreshold()
                    BatteryState.HeadBandBatteryState(
                        isChargingSupported = isBatteryChargingSupportByConfig,
                        isCharging = isBatteryCharging,
                        percent = batteryLevel,
                        lowBattery = isBatteryLow,
                        lowBatteryValue = lowBatteryValue
                    )
                }

                EarphoneType.Tws -> {
                    val left = info.left
                    val right = info.right
                    val case = info.case
                    // Each side is judged separately, so a missing right reading gives a null
                    // percent and a low flag while the left can still read normal.
                    BatteryState.TwsBatteryState(
                        leftPercent = left?.level,
                        rightPercent = right?.level,
                        casePercent = case?.level,
                        leftLowBattery = isLowBattery(product, left?.level),
                        rightLowBattery = isLowBattery(product, right?.level),
                        caseLowBattery = isLowBattery(product, case?.level),
                        lowBatteryValue = product.lowBatteryThreshold()
                    )
                }

                EarphoneType.Wireless -> {
                    val case = info.case
                    // Mic and signal levels come straight from their own flows and are not
                    // compared to the threshold; only the case gets a low flag.
                    BatteryState.WirelessBatteryState(
                        micPercent = micPercent,
                        casePercent = case?.level,
                        signalPercent = signalPercent,
                        caseLowBattery = isLowBattery(product, case?.level),
                        lowBatteryValue = product.lowBatteryThreshold()
                    )
                }
            }
        }
    }

    /**
     * An unknown level counts as low. The comparison includes the threshold: with a threshold of
     * 20, a level of 20 is low and 21 is not.
     */
    private fun isLowBattery(product: Product, percent: Int?): Boolean {
        val lowBatteryValue = product.lowBatteryThreshold()
        return percent == null || percent <= lowBatteryValue
    }
}
