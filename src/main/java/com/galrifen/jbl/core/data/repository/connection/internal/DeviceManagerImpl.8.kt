package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.DeviceManagerAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.connection.message.GetDashboardInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.SendHeartbeatMessage
import com.galrifen.jbl.core.data.repository.connection.model.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.core.data.repository.connection.model.ColorId
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Mac
import com.galrifen.jbl.core.data.repository.connection.model.PairingStatus
import com.galrifen.jbl.core.data.repository.connection.model.ProductId
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
internal class DeviceManagerImpl(
	private val productRepository: ProductRepository,
	private val quantumDeviceRepository: QuantumDeviceRepository,
	private val deviceConnectRepository: DeviceConnectRepository,
	private val equalizerManager: Lazy<EqualizerManager>,
	private val lightingRepository: Lazy<LightingRepository>,
	private val analyticsHelper: DeviceManagerAnalyticsHelper,
) : DeviceManager {

	private var address: String? = null
	private var paired: Boolean = false
	private var firmwareVersion: String? = null

	private suspend fun handleResponse(productName: String, response: Response) {
		Timber.tag(TAG).d("handleResponse: response=%s", response)
		// decide what to do
		when (response) {
			is Mac -> {
				// directly save mac
				val device = currentDevice
				if (device != null) {
					quantumDeviceRepository.updateMac(address = device.address, mac = response.address)
					mayFinishChecking()
				}
			}

			is ProductId -> {
				val device = currentDevice
				if (device != null) {
					val pid = response.pid.lowercase()
					// check pid matches product name
					val product = productRepository.findByPid(pid)
					// The pid is lowercased before the lookup and the save. A pid with no known
					// product, or one whose product differs from productName, is never stored, and
					// checking does not advance.
					if (product == null || product.name != productName) {
						Timber.tag(TAG).e("handleResponse: unexpected pid(%s)", pid)
					} else {
						quantumDeviceRepository.updatePid(address = device.address, pid = pid)
						mayFinishChecking()
					}
				}
			}

			is ColorId -> {
				// directly save mid
				val device = currentDevice
				if (device != null) {
					// Unlike the mac and pid, saving the mid does not advance checking.
					quantumDeviceRepository.updateMid(address = device.address, mid = response.mid)
				}
			}

			is PairingStatus -> {
				// The flag is stored before branching, so mayFinishChecking and later responses
				// see the latest pairing state.
				paired = response.paired
				if (response.paired) {
					// device is paired, go to check next thing
					deviceConnectRepository.sendMessage(message = GetDashboardInfoMessage)
					mayFinishChecking()
				} else {
					if (isOtaGoing(otaState = _otaState)) {
						// ignore while OTA is going
					} else {
						val device = currentDevice
						if (device is CurrentDevice.Ble) {
							Timber.tag(TAG).i(
								"handleResponse: unpaired, auth required, device=%s",
								device.address,
							)
							// which means, auth is required
							val pid = device.pid
							// This expects the stored row, its product and its mid to exist. If
							// any is missing, handleResponse throws before the listener and
							// analytics run.
							val qDevice = quantumDeviceRepository.selectByAddress(address = device.address)!!
							val product = productRepository.findByProductName(name = qDevice.name)!!
							val mid = qDevice.mid!!
							_unpairedBleDevice = UnpairedBleDevice(
								address = device.address,
								pid = pid,
								mid = mid,
								name = product.name,
								showName = product.showName,
								status = UnpairedBleDevice.Status.AuthRequired
							)
							mayChangeDiscovering()
						}
					}
				}
			}

			is FirmwareVersion -> {
				// The version is kept in memory only, not written to the device repository.
				this.firmwareVersion = response.version
				mayFinishChecking()
			}

			is EqualizerSettings -> {
				// This early return also skips the listener notification and the analytics at the
				// end of handleResponse. The same holds for the return below.
				val device = currentDevice ?: run {
					Timber.tag(TAG).d("EqualizerSettings: current device is null")
					return
				}
				val dbDevice = quantumDeviceRepository.selectByAddress(address = device.address)
				val product = dbDevice?.let { productRepository.findByProductName(name = it.name) }
				if (product == null) {
					Timber.tag(TAG).d("EqualizerSettings: product not found, name=%s", device.name)
					return
				}
				val category = response.category
				// only record preset and custom
				val needSave = categoryIsPreset(category = category) ||
						categoryIsCustom(category = category)
				if (needSave) {
					// add to equalizer database
					Timber.tag(TAG).d("EqualizerSettings: addEqualizerIfNotExists")
					// A failing equalizer save is logged and does not abort handling, so listeners
					// and analytics still receive this response.
					runCatching {
						equalizerManager.value.checkDeviceEqualizer(
							name = response.name,
							category = response.category,
							leftGain = response.leftGain,
							rightGain = response.rightGain,
							bands = response.iirParams.map {
								CustomEqualizer.Band(
									frequency = it.frequency,
									gain = it.gain,
									type = it.type,
									q = it.q,
								)
							}
						)
						Timber.tag(TAG).d("EqualizerSettings: addEqualizerIfNotExists success")
					}.onFailure {
						Timber.tag(TAG).e(it, "EqualizerSettings: addEqualizerIfNotExists failed")
					}
				}
			}

			is GestureInfos -> {
				// Gestures are only logged here, in both the legacy and protocol5 formats.
				Timber.tag(TAG).d("handleResponse: gestures(legacy)=%s", response.gestures.map { it.toLegacyString() })
				Timber.tag(TAG).d("handleResponse: gestures(protocol5)=%s", response.gestures.map { it.toString() })
			}

			is LightFrameInfo -> {
				val currentDevice = this.currentDevice
				if (currentDevice == null) {
					Timber.tag(TAG).d("current device is null")
				} else {
					val logo = response.logo
					val ring = response.ring
					val notch = response.notch
					// Lighting is updated only when logo, ring and notch are all present. A
					// partial configuration is never saved.
					if (logo == null || ring == null || notch == null) {
						Timber.tag(TAG).e("sdk error, could not found all parts' config")
					} else {
						val pid = quantumDeviceRepository.selectByAddress(address = currentDevice.address)?.pid
						// Nothing is updated until a pid has been stored for this address, for
						// example by a ProductId response.
						if (pid != null) {
							lightingRepository.value.updateCustomLighting(
								pid = pid,
								logoJson = logo,
								ringJson = ring,
								notchJson = notch,
							)
						}
					}
				}
			}

			is AppAliveHeartbeatRequestFromDevice -> {
				// Each heartbeat request from the device gets an immediate heartbeat reply.
				deviceConnectRepository.sendMessage(message = SendHeartbeatMessage)
			}

			else -> {}
		}

		// Listeners run after the state updates above, so they observe the saved values.
		notifyResponseListener(response = response)
		// analytics failures are only logged
		try {
			analyticsHelper.analyticsResponse(response = response)
		} catch (e: Throwable) {
			Timber.tag(TAG).e(e, "analyticsResponse")
		}
	}

	companion object {
		private const val TAG = "DeviceManager"
	}
}
