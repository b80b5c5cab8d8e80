/*
 * Turns device responses into analytics events. analyticsResponse dispatches on the response type:
 * it records identity (MAC, PID, firmware) and logs setting events for spatial sound, lighting,
 * microphone, ASC and auto power-off. The MAC and PID from DeviceInfo are kept in fields and later
 * used to look up the product, so lighting and microphone events depend on a DeviceInfo having
 * been handled first. Microphone and voice-aware responses arrive separately and are merged
 * through shared nullable fields, which are reset after each microphone event is logged; clear()
 * resets all of this state.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.DeviceInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository

import dagger.Lazy

import kotlinx.coroutines.flow.first

import okhttp3.internal.toHexString

import timber.log.Timber

/**
 * Instance state is changed by analyticsResponse and clear without synchronization.
 * LightingRepository is resolved through get() only when a lighting response is handled.
 */
class DeviceManagerAnalyticsHelper(
    private val analyticsRepository: AnalyticsRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val lightingRepository: Lazy<LightingRepository>,
) {


    // analytics 数据
    private var macAnalytics: String = ""
    /**
     * Stays empty until a DeviceInfo with a non-null pid arrives; it is the fallback key for
     * product lookup.
     */
    private var pidAnalytics: String = ""
    /**
     * mutedValue, micVolume and sideTone collect values across separate MicrophoneInfo and
     * VoiceAwareInfo responses until analyticsMicrophone logs them and resets them to null.
     */
    private var mutedValue: String? = null
    private var micVolume: Int? = null
    private var sideTone: String? = null

    /**
     * Maps each of the three spatial sound states to a fixed string and logs one
     * event_setting_spatial_sound event.
     */
    private fun analyticsSpatialSound(isLorvevel: Boolean, spatialSoundInfo: SpatialSoundInfo) {
        val value = when (spatialSoundInfo.state) {
            SpatialSoundInfo.State.Off -> "off"
            SpatialSoundInfo.State.SpatialSound -> "fixed"
            SpatialSoundInfo.State.SpatialSoundWithHeadTracker -> "head_tracking"
        }
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_setting_spatial_sound",
                listOf(AnalyticsEvent.StringParam("di_spatial_sound_mode", value))
            )
        )
    }

    /**
     * Logs nothing unless logo, ring and notch are all present.
     */
    private suspend fun analyticsLighting(isLorvevel: Boolean, macAnalytics: String, response: LightFrameInfo) {
        val logo = response.logo ?: return
        val ring = response.ring ?: return
        val notch = response.notch ?: return
        val currentLighting = CurrentLighting(
            logo = logo,
            ring = ring,
            notch = notch,
        )
        // Prefers the product named by the stored device for this MAC; if there is no stored
        // device, no name, or no product with that name, it falls back to the PID.
        val product = quantumDeviceRepository.selectByAddress(macAnalytics)?.name?.let {
            productRepository.findByProductName(it)
        } ?: productRepository.findByPid(pidAnalytics)

        // Looks for a preset whose logo, ring and notch all equal the current frame; a missing
        // lighting config or no match leaves lighting null.
        val lighting = product?.lightingConfig?.let { configRef ->
            val presets = lightingRepository.get().loadPresets(configRef.filename)
            presets.find {
                currentLighting.logo == it.logo &&
                        currentLighting.ring == it.ring &&
                        currentLighting.notch == it.notch
            }
        }
        // Gives 1 if the first value the custom lighting flow emits is non-null, otherwise 0;
        // first() suspends until the flow emits.
        val customCount = lightingRepository.get().customLighting().first()?.let { 1 } ?: 0
        val id = lighting?.id
        // A frame with no matching preset is reported under the name CUSTOM, and the event then
        // carries no di_lighting_id.
        val name = lighting?.let {
            Timber.tag("DeviceManagerAnalyticsHelper").w("analyticsLighting id=${it.id.toHexString()}")
            it.name
        } ?: "CUSTOM"
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_setting_lighting",
                mutableListOf<AnalyticsEvent.Param>().apply {
                    if (id != null) {
                        add(AnalyticsEvent.LongParam("di_lighting_id", id.toLong()))
                    }
                    add(AnalyticsEvent.StringParam("di_lighting_name", name))
                    add(AnalyticsEvent.LongParam("di_custom_lighting_count", customCount.toLong()))
                }
            )
        )
    }

    private suspend fun analyticsMicrophone(
        isLorvevel: Boolean,
        microphoneInfo: MicrophoneInfo?,
        voiceAwareInfo: VoiceAwareInfo?,
    ) {
        microphoneInfo?.let {
            // The muted parameter is the inverse of enable, so enable=true logs "off".
            mutedValue = if (it.enable) "off" else "on"
            micVolume = it.gainLevel
        }
        voiceAwareInfo?.let {
            // Each call updates only the values from the response it was given; the other values
            // keep whatever earlier calls stored.
            sideTone = when (it.level) {
                VoiceAwareInfo.Level.Off -> "off"
                VoiceAwareInfo.Level.Low -> "low"
                VoiceAwareInfo.Level.Mid -> "mid"
                VoiceAwareInfo.Level.High -> "high"
            }
        }

        Timber.tag("DeviceManagerAnalyticsHelper")
            .d("mutedValue = $mutedValue micVolume=$micVolume sideTone=$sideTone macAnalytics=$macAnalytics")
        val product = quantumDeviceRepository.selectByAddress(macAnalytics)?.name?.let {
            productRepository.findByProductName(it)
        } ?: productRepository.findByPid(pidAnalytics)

        // Quantum 360 and 910 series need both muted and side tone before logging. For example, a
        // MicrophoneInfo alone returns early, and the event fires once a VoiceAwareInfo has also
        // arrived. Every other product, TWS included, logs as soon as any one value is set.
        val isSerialChanged = product?.isQuantum360Serial() == true || product?.isQuantum910Serial() == true
        if (isSerialChanged) {
            if (mutedValue == null || sideTone == null) {
                Timber.tag("DeviceManagerAnalyticsHelper")
                    .w("910 360 analyticsMicrophone value is null return")
                return
            }
        } else if (product?.name == "JBL Quantum TWS" || product?.name == "JBL Quantum TWS Air") {
            if (mutedValue == null && micVolume == null && sideTone == null) {
                Timber.tag("DeviceManagerAnalyticsHelper")
                    .w("tws analyticsMicrophone value is null return")
                return
            }
        } else {
            if (mutedValue == null && micVolume == null && sideTone == null) {
                Timber.tag("DeviceManagerAnalyticsHelper")
                    .w("other analyticsMicrophone value is null return")
                return
            }
        }
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_setting_mic",
                mutableListOf<AnalyticsEvent.Param>().apply {
                    // Only non-null values become parameters, so an event may carry one, two or
                    // three of them.
                    mutedValue?.let { AnalyticsEvent.StringParam("di_mic_muted", it) }
                        ?.let { add(it) }
                    sideTone?.let { AnalyticsEvent.StringParam("di_mic_side_tone", it) }
                        ?.let { add(it) }
                    micVolume?.let { AnalyticsEvent.LongParam("di_mic_volume", it.toLong()) }
                        ?.let { add(it) }
                }
            )
        )
        // The reset means the next event needs fresh responses. After an early return the values
        // are kept and combine with the next response.
        mutedValue = null
        sideTone = null
        micVolume = null
    }

    /**
     * Maps each ASC state to a prefixed string and logs one event_setting_asc event.
     */
    private fun analyticsAsc(isLorvevel: Boolean, ascInfo: AscInfo) {
        val value = when (ascInfo.state) {
            AscInfo.State.Off -> "asc_off"
            AscInfo.State.AmbientNoiseCanceling -> "asc_anc"
            AscInfo.State.TalkThrough -> "asc_tt"
            AscInfo.State.AmbientAware -> "asc_aa"
        }
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_setting_asc",
                listOf(
                    AnalyticsEvent.StringParam("di_asc_mode", value),
                )
            )
        )
    }

    private fun analyticsAutoPoweroff(isLorvevel: Boolean, autoOffInfo: AutoOffInfo) {
        Timber.tag("DeviceManagerAnalyticsHelper").w("autooffinfo=$autoOffInfo")
        // The parameter is in seconds: enabled with minutes=30 gives 1800. Disabled, or enabled
        // with null minutes, gives 0.
        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_setting_auto_power_off",
                listOf(
                    AnalyticsEvent.LongParam(
                        "di_auto_power_off",
                        if (autoOffInfo.enable) (autoOffInfo.minutes?.toLong() ?: 0L) * 60 else 0
                    )
                )
            )
        )
    }

    /**
     * Only the listed response types produce calls; EqualizerSettings and any other type log
     * nothing.
     */
    suspend fun analyticsResponse(isLorvevel: Boolean, response: Response) {
        when (response) {
            is DeviceInfo -> {
                macAnalytics = response.mac
                // A null pid leaves the earlier pidAnalytics and the device PID unchanged.
                response.pid?.let {
                    pidAnalytics = it
                    analyticsRepository.setDevicePid(it)
                }
            }

            is FirmwareVersion -> {
                analyticsRepository.setDeviceVersion(response.version)
            }

            is SpatialSoundInfo -> {
                analyticsSpatialSound(isLorvevel, response)
            }

            is EqualizerSettings -> {
            }

            is LightFrameInfo -> {
                // Passes the MAC stored by the most recent DeviceInfo; it is empty if none has
                // arrived since construction or clear.
                analyticsLighting(isLorvevel, macAnalytics, response)
            }

            is MicrophoneInfo -> {
                // Passing null for the voice-aware half keeps the stored side tone, so the two
                // responses combine into one mic event.
                analyticsMicrophone(isLorvevel, response, null)
            }

            is VoiceAwareInfo -> {
                analyticsMicrophone(isLorvevel, null, response)
            }

            is AscInfo -> analyticsAsc(isLorvevel, response)

            is AutoOffInfo -> {
                analyticsAutoPoweroff(isLorvevel, response)
            }

            else -> {}
        }
    }

    /**
     * Resets identity and pending microphone values, so later lookups fall back to empty keys
     * until a new DeviceInfo arrives.
     */
    fun clear() {
        macAnalytics = ""
        pidAnalytics = ""
        mutedValue = null
        sideTone = null
        micVolume = null
    }

}
