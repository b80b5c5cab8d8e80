/*
 * Orders items by ascending createTime via compareValues, casting both arguments to
 * UserProfileItem, so any other type throws ClassCastException.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

class CreateTimeComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues((a as UserProfileItem).createTime, (b as UserProfileItem).createTime)
}
