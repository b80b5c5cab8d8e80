/*
 * Defers to the previous comparator and, only when it returns zero, compares names after casting
 * both to UserProfileItem, for example createTime first, then name.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

class ThenByComparator<T>(private val previous: Comparator<T>) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)

        return if (previousCompare != 0) previousCompare else compareValues((a as UserProfileItem).name, (b as UserProfileItem).name)
    }
}
