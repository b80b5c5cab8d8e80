package com.galrifen.jbl.feature.smartaudiogaming

import com.galrifen.jbl.core.data.repository.connection.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.product.model.Product
import timber.log.Timber

/**
 * Builds video-mode values from the config list by slot index. No config gives a default
 * SmartSwitchInfo. Non-Lorvevel products put 65535 in the fourth slot instead of reading a fourth
 * entry.
 */
internal fun Product.getVideoMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        isLorvevel(this) -> SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            smartAudioVideo.video[LATENCY2]
        )

        else -> SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            65535
        )
    }
}

internal fun Product.getMusicMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        isLorvevel(this) -> when {
            // Lorvevel products need at least four audio entries because the fourth slot is read.
            // With fewer, an error is logged and the default is returned.
            smartAudioVideo.audio.size < 4 -> {
                Timber.tag("getAudioMusicMode").e(
                    "getMusicMode aroha device smart audio vedio config is error please fix"
                )
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.audio[AAC],
                smartAudioVideo.audio[SBC],
                smartAudioVideo.audio[LATENCY],
                smartAudioVideo.audio[LATENCY2]
            )
        }

        else -> SmartSwitchInfo(
            smartAudioVideo.audio[AAC],
            smartAudioVideo.audio[SBC],
            smartAudioVideo.audio[LATENCY],
            65535
        )
    }
}

internal fun Product.getNormalMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        isLorvevel(this) -> when {
            // The entry count must match exactly: four for Lorvevel, three otherwise. Any other
            // count returns the default rather than partial values.
            smartAudioVideo.normal.size != 4 -> {
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.normal[AAC],
                smartAudioVideo.normal[SBC],
                smartAudioVideo.normal[LATENCY],
                smartAudioVideo.normal[LATENCY2]
            )
        }

        else -> when {
            smartAudioVideo.normal.size != 3 -> {
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.normal[AAC],
                smartAudioVideo.normal[SBC],
                smartAudioVideo.normal[LATENCY],
                65535
            )
        }
    }
}

/**
 * These are positions within each config list. LATENCY2 is read only for Lorvevel products.
 */
private const val AAC = 0
private const val SBC = 1
private const val LATENCY = 2
private const val LATENCY2 = 3
