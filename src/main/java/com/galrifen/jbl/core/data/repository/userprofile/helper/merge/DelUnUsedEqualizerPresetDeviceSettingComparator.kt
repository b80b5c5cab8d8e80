/*
 * Orders equalizer items so that those whose category passes categoryIsCustom or equals 230 come
 * first, and all others come after.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper.merge

import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem
import com.galrifen.jbl.core.model.data.categoryIsCustom

import java.util.Comparator

/**
 * 按分类排序：分类为193或230的eq项排在前面，其余排在后面
 */
internal class DelUnUsedEqualizerPresetDeviceSettingComparator<T> : Comparator<T> {
    /**
     * Booleans compare false before true, so the favoured items map to false and sort ahead. Any
     * argument that is not a UserProfileEqualizerItem throws ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            !(o1 as UserProfileEqualizerItem).category.categoryIsCustom() &&
                o1.category != 230,
            !(o2 as UserProfileEqualizerItem).category.categoryIsCustom() &&
                o2.category != 230,
        )
}
