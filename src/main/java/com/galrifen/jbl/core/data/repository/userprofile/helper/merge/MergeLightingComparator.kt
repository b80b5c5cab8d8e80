/*
 * Sorts lighting entries, held as JSON maps, by their modify timestamp in ascending order.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper.merge

import com.galrifen.jbl.core.data.repository.userprofile.helper.toLong
import com.galrifen.jbl.core.data.repository.userprofile.internal.KEY_MODIFY_TIMESTAMP

import java.util.Comparator

import kotlinx.serialization.json.JsonElement

/**
 * 按修改时间升序排序灯光项，没有修改时间的按0处理
 */
class MergeLightingComparator<T> : Comparator<T> {
    /**
     * A missing timestamp counts as 0, so an entry without one sorts before an entry stamped 5.
     * Arguments that are not maps throw ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int {
        val t1 = o1 as Map<String, JsonElement>
        val t2 = o2 as Map<String, JsonElement>
        return compareValues(
            t1[KEY_MODIFY_TIMESTAMP]?.toLong() ?: 0,
            t2[KEY_MODIFY_TIMESTAMP]?.toLong() ?: 0,
        )
    }
}
