/*
 * Orders profile items by creation time, oldest first.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem

import java.util.Comparator

/**
 *  按创建时间升序排序用户配置
 */
internal class RemoveCustomProfileComparator<T> : Comparator<T> {
    /**
     * Any argument that is not a ProfileItem throws ClassCastException. Equal createTime values
     * compare as 0.
     */
    override fun compare(o1: T, o2: T): Int {
        val profile1 = o1 as ProfileItem
        val profile2 = o2 as ProfileItem
        return compareValues(profile1.createTime, profile2.createTime)
    }
}
