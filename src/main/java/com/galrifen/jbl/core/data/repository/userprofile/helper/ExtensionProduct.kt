/*
 * Turns the product's smartAudioVideo config into SmartSwitchInfo presets for normal, video and
 * music, and works out which preset a given SmartSwitchInfo matches. getUserProfileMode calls
 * getType, which rebuilds each preset from the config on every call and compares it with the input
 * through isSameMode. isLorvevel decides two things: whether four entries are read instead of
 * three, and whether latency2 takes part in the comparison. When smartAudioVideo is null, every
 * preset is a default SmartSwitchInfo.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAudioGameMode
import timber.log.Timber

/**
 * Positions of each value in the smartAudioVideo arrays; only Lorvevel configs carry the fourth
 * entry.
 */
private const val LATENCY2 = 3
private const val SBC = 1
private const val AAC = 0
private const val LATENCY = 2

internal fun Product.getNormalMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return if (this.isLorvevel()) {
        // Lorvevel normal configs must hold exactly four values and others exactly three; any other
        // length yields the default.
        if (smartAudioVideo.normal.size != 4) {
            return SmartSwitchInfo()
        }
        SmartSwitchInfo(
            smartAudioVideo.normal[AAC],
            smartAudioVideo.normal[SBC],
            smartAudioVideo.normal[LATENCY],
            smartAudioVideo.normal[LATENCY2],
        )
    } else {
        if (smartAudioVideo.normal.size != 3) {
            return SmartSwitchInfo()
        }
        // Non-Lorvevel configs have no second latency, so 65535 fills it; isSameMode never compares
        // it for them.
        SmartSwitchInfo(
            smartAudioVideo.normal[AAC],
            smartAudioVideo.normal[SBC],
            smartAudioVideo.normal[LATENCY],
            SmartSwitchInfo.DEFAULT_LATENCY2,
        )
    }
}

/**
 * Unlike getNormalMode, the Lorvevel branch accepts any video array with at least four entries and
 * ignores entries after the fourth.
 */
internal fun Product.getVideoMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return if (this.isLorvevel()) {
        if (smartAudioVideo.video.size < 4) {
            return SmartSwitchInfo()
        }
        SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            smartAudioVideo.video[LATENCY2],
        )
    } else {
        // Reads entries 0 to 2 directly, with no length check in this branch.
        SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            SmartSwitchInfo.DEFAULT_LATENCY2,
        )
    }
}

/**
 * MusicQuality and Unknown both map to None, so matching the normal preset looks the same to
 * callers as matching nothing; the music preset gives Audio and the video preset gives Game.
 */
internal fun Product.getUserProfileMode(smartSwitchInfo: SmartSwitchInfo): UserProfileAudioGameMode {
    return when (getType(smartSwitchInfo)) {
        Type.Unknown -> UserProfileAudioGameMode.None
        Type.MusicQuality -> UserProfileAudioGameMode.None
        Type.StableConnection -> UserProfileAudioGameMode.Audio
        Type.LatencyReduce -> UserProfileAudioGameMode.Game
    }
}

internal fun Product.getMusicMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    if (this.isLorvevel()) {
        if (smartAudioVideo.audio.size < 4) {
            // A Lorvevel audio array with only three entries logs this error and falls back to the
            // default SmartSwitchInfo.
            Timber.tag("getMusicMode")
                .e("getMusicMode lorvevel device smart audio video config is error please fix")
            return SmartSwitchInfo()
        }
        return SmartSwitchInfo(
            smartAudioVideo.audio[AAC],
            smartAudioVideo.audio[SBC],
            smartAudioVideo.audio[LATENCY],
            smartAudioVideo.audio[LATENCY2],
        )
    } else {
        return SmartSwitchInfo(
            smartAudioVideo.audio[AAC],
            smartAudioVideo.audio[SBC],
            smartAudioVideo.audio[LATENCY],
            SmartSwitchInfo.DEFAULT_LATENCY2,
        )
    }
}

/**
 * The order of the checks decides ties: if the normal and music presets hold the same values, such
 * as aac 1, sbc 2, latency 3, an input with those values returns MusicQuality. Only a miss on all
 * three presets gives Unknown.
 */
private fun Product.getType(smartSwitchInfo: SmartSwitchInfo): Type {
    val isLorvevel = this.isLorvevel()
    if (isSameMode(isLorvevel, getNormalMode(), smartSwitchInfo)) {
        return Type.MusicQuality
    } else if (isSameMode(isLorvevel, getMusicMode(), smartSwitchInfo)) {
        return Type.StableConnection
    } else if (isSameMode(isLorvevel, getVideoMode(), smartSwitchInfo)) {
        return Type.LatencyReduce
    }
    return Type.Unknown
}

private fun isSameMode(
    isLorvevel: Boolean,
    firstSmartSwitchInfo: SmartSwitchInfo,
    secondSmartSwitchInfo: SmartSwitchInfo,
): Boolean {
    // latency2 is compared only for Lorvevel, which keeps the 65535 placeholder from mattering for
    // other products.
    return if (isLorvevel) {
        firstSmartSwitchInfo.aac == secondSmartSwitchInfo.aac &&
            firstSmartSwitchInfo.sbc == secondSmartSwitchInfo.sbc &&
            firstSmartSwitchInfo.latency == secondSmartSwitchInfo.latency &&
            firstSmartSwitchInfo.latency2 == secondSmartSwitchInfo.latency2
    } else {
        firstSmartSwitchInfo.aac == secondSmartSwitchInfo.aac &&
            firstSmartSwitchInfo.sbc == secondSmartSwitchInfo.sbc &&
            firstSmartSwitchInfo.latency == secondSmartSwitchInfo.latency
    }
}
