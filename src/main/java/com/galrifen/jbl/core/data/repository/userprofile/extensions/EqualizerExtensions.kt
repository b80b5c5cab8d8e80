/*
 * Converts equalizer data in both directions between the user-profile form,
 * UserProfileEqualizerItem, and the database, connection and device models. Each conversion copies
 * the name and the left and right gains, and rebuilds the band list field by field. EqualizerItem
 * keeps type and q in lists parallel to its points, so the converters join them by index on the
 * way in and split them on the way out. In the toUserProfileEqualizer overloads, isAroha on a
 * custom category yields the fixed code 230.
 */
package com.galrifen.jbl.core.data.repository.userprofile.extensions

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.data.repository.userprofile.helper.EqualizerHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.EqualizerCategory
import com.galrifen.jbl.core.model.data.categoryIsCustom
import kotlin.time.Instant

/**
 * Timestamps become epoch seconds, and calibration and sample rate come from the caller. The
 * stored sourceCategory is ignored: the result is 230 when isAroha is set, otherwise
 * CODE_CUSTOMIZED.
 */
fun CustomEqualizer.toUserProfileEqualizer(
    calibration: Float,
    sampleRate: Float,
    isAroha: Boolean
) = UserProfileEqualizerItem(
    id = this.id,
    updateTime = updatedAt.epochSeconds,
    createTime = createdAt.epochSeconds,
    name = this.name,
    leftGain = this.leftGain,
    rightGain = this.rightGain,
    bands = this.bands.map {
        UserProfileEqualizerItem.UserProfileBand(
            frequency = it.frequency,
            type = it.type,
            q = it.q,
            gain = it.gain
        )
    },
    calibration = calibration,
    sampleRate = sampleRate,
    category = if (isAroha) 230 else EqualizerCategory.CODE_CUSTOMIZED
)

/**
 * The id comes from the caller. Calibration and sample rate come from the settings, with the
 * sample rate widened to Float. No create or update time is passed.
 */
fun EqualizerSettings.toUserProfileEqualizer(
    id: String,
    isAroha: Boolean
) = UserProfileEqualizerItem(
    id = id,
    name = this.name,
    leftGain = this.leftGain,
    rightGain = this.rightGain,
    bands = this.iirParams.map {
        UserProfileEqualizerItem.UserProfileBand(
            frequency = it.frequency,
            type = it.type,
            q = it.q,
            gain = it.gain
        )
    },
    calibration = this.calibration,
    sampleRate = this.sampleRate.toFloat(),
    category = if (this.category.categoryIsCustom() && isAroha) {
        230
    } else {
        this.category
    }
)

/**
 * Goes through the EqualizerItem overload, so its category rule applies, then replaces the id with
 * the preset's id.
 */
fun PresetEqualizer.toUserProfileEqualizer(
    calibration: Float,
    sampleRate: Float,
    isAroha: Boolean
) = this.toEqualizer()
    .toUserProfileEqualizer(calibration, sampleRate, isAroha).copy(id = this.id)

/**
 * The points, type and q lists are read at the same index, so type and q must be at least as long
 * as points or the lookup throws. A custom category becomes 230 only when isAroha is set. A
 * non-custom item reports sourceCategory rather than category.
 */
fun EqualizerItem.toUserProfileEqualizer(
    calibration: Float,
    sampleRate: Float,
    isAroha: Boolean
) = UserProfileEqualizerItem(
    id = this.id,
    name = this.name,
    leftGain = this.leftGain,
    rightGain = this.rightGain,
    bands = this.points.mapIndexed { index, equalizerPoint ->
        UserProfileEqualizerItem.UserProfileBand(
            frequency = equalizerPoint.band,
            type = this.type[index],
            q = this.q[index],
            gain = equalizerPoint.value
        )
    },
    calibration = calibration,
    sampleRate = sampleRate,
    category = if (this.category.categoryIsCustom()) {
        if (isAroha) 230 else this.category
    } else this.sourceCategory
)

/**
 * Unlike toUserProfileEqualizer, this keeps the preset's own id and category through the labelled
 * receiver and never substitutes 230. Only the name, gains and bands come from the converted item.
 */
fun PresetEqualizer.toUserProfilePresetEqualizer(
    calibration: Float,
    sampleRate: Float,
) = this.toEqualizer().run {
    UserProfileEqualizerItem(
        id = this@toUserProfilePresetEqualizer.id,
        name = this.name,
        leftGain = this.leftGain,
        rightGain = this.rightGain,
        bands = this.points.mapIndexed { index, equalizerPoint ->
            UserProfileEqualizerItem.UserProfileBand(
                frequency = equalizerPoint.band,
                type = this.type[index],
                q = this.q[index],
                gain = equalizerPoint.value
            )
        },
        calibration = calibration,
        sampleRate = sampleRate,
        category = this@toUserProfilePresetEqualizer.category,
    )
}

/**
 * Inverse of the EqualizerItem conversion. Bands are split into points, type and q lists of equal
 * length, so the index lookups above hold on a round trip. Timestamps, calibration and sample rate
 * are dropped.
 */
fun UserProfileEqualizerItem.toEqualizerItem(): EqualizerItem {
    val points = this.bands.map { iirParam ->
        EqualizerPoint(
            band = iirParam.frequency,
            value = iirParam.gain
        )
    }
    return EqualizerItem(
        id = this.id,
        name = this.name,
        leftGain = this.leftGain,
        rightGain = this.rightGain,
        points = points,
        category = EqualizerHelper.profileCategoryIdToAppCategory(this.category),
        sourceCategory = EqualizerHelper.profileCategoryIdToAppCategory(this.category),
        type = this.bands.map { iirParam -> iirParam.type },
        q = this.bands.map { iirParam -> iirParam.q },
        sourcePoints = points
    )
}

/**
 * The profile's category is not used; the caller supplies sourceCategory, and updateTime is not
 * carried over.
 */
fun UserProfileEqualizerItem.toCustomEqualizer(
    pid: String,
    range: Int,
    sourceCategory: Int,
    initBands: List<CustomEqualizer.Band>? = null
): CustomEqualizer {
    val bands = this.bands.map {
        CustomEqualizer.Band(
            frequency = it.frequency,
            gain = it.gain,
            type = it.type,
            q = it.q
        )
    }
    // range takes range, not this.category. A null initBands falls back to the converted bands,
    // and a null createTime uses getCurrentTime(), read as epoch seconds.
    return CustomEqualizer(
        id = this.id,
        pid = pid,
        name = this.name,
        leftGain = this.leftGain,
        rightGain = this.rightGain,
        bands = bands,
        range = range,
        sourceCategory = sourceCategory,
        initBands = initBands ?: bands,
        createdAt = (this.createTime ?: getCurrentTime()).let { Instant.fromEpochSeconds(it) }
    )
}
