/*
 * Turns responses read from a connected device into analytics events, with analyticsResponse as
 * the single entry point that dispatches on the response type. Mac and ProductId responses only
 * store the address and pid. Later lighting and microphone handling looks up the device and
 * product through these stored values, so they should arrive before those responses. Microphone
 * and voice-aware responses arrive separately and are merged in mutable fields until enough is
 * known to log one mic event. clear resets all of this stored state.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.api.product.isQuantum360Series
import com.galrifen.jbl.core.data.api.product.isQuantum910Series
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Mac
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.ProductId
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * The lighting repository is wrapped in Lazy, so it is only resolved when a LightFrameInfo
 * response is handled.
 */
internal class DeviceManagerAnalyticsHelper(private val analyticsRepository: AnalyticsRepository,
                                            private val quantumDeviceRepository: QuantumDeviceRepository,
                                            private val productRepository: ProductRepository,
                                            private val lightingRepository: Lazy<LightingRepository>) {

    /**
     * A getter is used because Timber.tag applies only to the next log call, so the tag is set
     * again before every log.
     */
    private val logger get() = Timber.tag(DeviceManagerAnalyticsHelper::class.simpleName.orEmpty())

    /**
     * These three hold the pending mic state, filled from MicrophoneInfo and VoiceAwareInfo
     * responses and reset after each mic event is logged and in clear.
     */
    private var micVolume: Int? = null
    private var sideTone: String? = null
    private var mutedValue: String? = null

    /**
     * Set from Mac and ProductId responses and read later by the lighting and microphone lookups.
     */
    private var macAnalytics = ""
    private var pidAnalytics = ""

    private fun analyticsSpatialSound(spatialSoundInfo: SpatialSoundInfo) {
        analyticsRepository.logEvent(
                AnalyticsEvent(
                        type = "event_setting_spatial_sound",
                        extras = listOf(
                                AnalyticsEvent.StringParam(
                                        key = "di_spatial_sound_mode",
                                        value = when (spatialSoundInfo.state) {
                                            SpatialSoundInfo.State.Off -> "off"
                                            SpatialSoundInfo.State.SpatialSound -> "fixed"
                                            SpatialSoundInfo.State.SpatialSoundWithHeadTracker -> "head_tracking"
                                        },
                                )
                        )
                )
        )
    }

    /**
     * The opt-in covers Int.toHexString in the warning log below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun analyticsLighting(
            macAnalytics: String,
            response: LightFrameInfo,
    ) {
        val logo = response.logo
        val ring = response.ring
        val notch = response.notch
        // If any of the three lighting parts is missing, no lighting event is sent.
        if (logo == null || ring == null || notch == null) {
            return
        }
        val currentLighting = CurrentLighting(
                isOn = response.enable,
                logo = logo,
                ring = ring,
                notch = notch
        )
        // The pid for the preset search comes from the stored device record found by address, not
        // from pidAnalytics.
        val quantumDevice = quantumDeviceRepository.selectByAddress(macAnalytics)
        val productId = quantumDevice?.pid
        // Presets are only searched when a device with a pid is found; otherwise only custom
        // lightings can match.
        val matchingLighting = if (quantumDevice == null || productId == null) {
            null
        } else {
            lightingRepository.value.loadPresets(productId)
                    .find {
                        currentLighting.logo == it.logo
                                && currentLighting.ring == it.ring
                                && currentLighting.notch == it.notch
                    }
        }
        // first() takes the current list of custom lightings and suspends until the flow emits
        // one.
        val customLightings = lightingRepository.value.getCustomLightings().first()
        val matchingCustomLighting = customLightings.find {
            currentLighting.logo == it.logo
                    && currentLighting.ring == it.ring
                    && currentLighting.notch == it.notch
        }
        // The custom lighting count is reported in every branch below, whichever one matched.
        val size = customLightings.size
        var name: String
        var id: Int
        // A preset match wins over a custom match. A frame equal to both a preset and a saved
        // custom lighting reports the preset's analyzeId and name. With no match at all, the
        // custom id is sent with the name "CUSTOM".
        if (matchingLighting != null) {
            id = matchingLighting.analyzeId
            name = matchingLighting.name
            logger.w("analyticsLighting analyzeId=${id.toHexString()}")
        } else if (matchingCustomLighting != null) {
            id = AnalyticsRepository.VALUE_LIGHTING_CUSTOM_LIGHTING_ID
            name = matchingCustomLighting.name
        } else {
            id = AnalyticsRepository.VALUE_LIGHTING_CUSTOM_LIGHTING_ID
            name = "CUSTOM"
        }
        val paramItemList = listOf(
                AnalyticsEvent.LongParam(
                        key = "di_lighting_id",
                        value = id.toLong()
                ),
                AnalyticsEvent.StringParam(
                        key = "di_lighting_name",
                        value = name
                ),
                AnalyticsEvent.LongParam(
                        key = "di_custom_lighting_count",
                        value = size.toLong()
                )
        )
        analyticsRepository.logEvent(
                AnalyticsEvent(
                        type = "event_setting_lighting",
                        extras = paramItemList
                )
        )
    }

    /**
     * Each caller passes only one of the two infos; the other's earlier values stay in the fields
     * and are merged into the same event.
     */
    private suspend fun analyticsMicrophone(
            microphoneInfo: MicrophoneInfo?,
            voiceAwareInfo: VoiceAwareInfo?,
    ) {
        microphoneInfo?.let {
            // The value is inverted: a disabled microphone is reported as muted "on", and
            // enable=true gives "off".
            mutedValue = if (!it.enable) "on" else "off"
            micVolume = it.gainLevel
        }

        voiceAwareInfo?.let {
            sideTone = when (it.level) {
                VoiceAwareInfo.Level.Off -> "off"
                VoiceAwareInfo.Level.Low -> "low"
                VoiceAwareInfo.Level.Mid -> "mid"
                VoiceAwareInfo.Level.High -> "high"
            }
        }
        logger.d("mutedValue = $mutedValue micVolume=$micVolume sideTone=$sideTone macAnalytics=$macAnalytics")
        val device = quantumDeviceRepository.selectByAddress(macAnalytics)
        val name = device?.name
        // The product is found by the stored device's name first, falling back to the pid from the
        // last ProductId response.
        val product = name?.let { productRepository.findByProductName(it) }
                ?: productRepository.findByPid(pidAnalytics)
        // For 360 and 910 series products, both mute state and side tone are required. On a 910, a
        // MicrophoneInfo alone sets mute and volume but leaves sideTone null, so it returns with
        // those values kept; a later VoiceAwareInfo fills sideTone and the event carries all
        // three. For the TWS products and any other product, one value of the three is enough.
        if (product != null && (product.isQuantum360Series() || product.isQuantum910Series())) {
            if (mutedValue == null || sideTone == null) {
                logger.w("910 360 analyticsMicrophone value is null return")
                return
            }
        } else if (product?.name == "JBL Quantum TWS" || product?.name == "JBL Quantum TWS Air") {
            if (mutedValue == null && micVolume == null && sideTone == null) {
                logger.w("tws analyticsMicrophone value is null return")
                return
            }
        } else if (mutedValue == null && micVolume == null && sideTone == null) {
            logger.w("other analyticsMicrophone value is null return")
            return
        }
        // listOfNotNull drops absent values, so the event only carries the parameters known so
        // far.
        val params: List<AnalyticsEvent.Param<*>> = listOfNotNull(
                mutedValue?.let { AnalyticsEvent.StringParam(key = "di_mic_muted", value = it) },
                sideTone?.let { AnalyticsEvent.StringParam(key = "di_mic_side_tone", value = it) },
                micVolume?.let { AnalyticsEvent.LongParam(key = "di_mic_volume", value = it.toLong()) }
        )
        analyticsRepository.logEvent(
                AnalyticsEvent(
                        type = "event_setting_mic",
                        extras = params,
                )
        )
        // Reset after logging so the next event does not repeat stale values from this one.
        mutedValue = null
        sideTone = null
        micVolume = null
    }

    private fun analyticsAsc(ascInfo: AscInfo) {
        val stateStr = when (ascInfo.state) {
            AscInfo.State.Off -> "asc_off"
            AscInfo.State.AmbientNoiseCanceling -> "asc_anc"
            AscInfo.State.TalkThrough -> "asc_tt"
            AscInfo.State.AmbientAware -> "asc_aa"
        }
        analyticsRepository.logEvent(
                AnalyticsEvent(
                        type = "event_setting_asc",
                        extras = listOf(
                                AnalyticsEvent.StringParam(key = "di_asc_mode", value = stateStr)
                        )
                )
        )
    }

    private fun analyticsAutoPoweroff(autoOffInfo: AutoOffInfo) {
        logger.w("autooffinfo=$autoOffInfo")
        // reported in seconds
        val value = if (autoOffInfo.enable) {
            // The value is sent in seconds: enabled with minutes=30 gives 1800. It is 0 when
            // disabled or when minutes is null.
            autoOffInfo.minutes?.let { it * 60L } ?: 0L
        } else {
            0L
        }
        analyticsRepository.logEvent(
                AnalyticsEvent(
                        type = "event_setting_auto_power_off",
                        extras = listOf(
                                AnalyticsEvent.LongParam(key = "di_auto_power_off", value = value)
                        )
                )
        )
    }

    /**
     * This suspends only for lighting and microphone responses, which read repositories. Equalizer
     * settings produce no event.
     */
    suspend fun analyticsResponse(response: Response) {
        when (response) {
            is Mac -> {
                // The address is only stored here; no event is logged for it.
                macAnalytics = response.address
            }

            is ProductId -> {
                pidAnalytics = response.pid
                // The pid is kept for the product fallback in analyticsMicrophone and also given
                // to the analytics repository.
                analyticsRepository.setDevicePid(response.pid)
            }

            is FirmwareVersion -> {
                analyticsRepository.setDeviceVersion(response.version)
            }

            is SpatialSoundInfo -> {
                analyticsSpatialSound(response)
            }

            is EqualizerSettings -> {
                // not tracked
            }

            is LightFrameInfo -> {
                // Uses the address stored from the most recent Mac response.
                analyticsLighting(macAnalytics, response)
            }

            is MicrophoneInfo -> {
                analyticsMicrophone(response, null)
            }

            is VoiceAwareInfo -> {
                analyticsMicrophone(null, response)
            }

            is AscInfo -> {
                analyticsAsc(response)
            }

            is AutoOffInfo -> {
                analyticsAutoPoweroff(response)
            }
        }
    }

    /**
     * Resets the stored identifiers and any pending mic values, so no state from earlier responses
     * is carried into later ones.
     */
    fun clear() {
        macAnalytics = ""
        pidAnalytics = ""
        mutedValue = null
        sideTone = null
        micVolume = null
    }
}
