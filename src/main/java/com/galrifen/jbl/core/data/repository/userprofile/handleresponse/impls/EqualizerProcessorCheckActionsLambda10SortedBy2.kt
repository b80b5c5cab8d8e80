/*
 * Orders equalizer bands by ascending frequency, for use when sorting band lists.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem

import kotlin.comparisons.compareValues

class EqualizerProcessorCheckActionsLambda10SortedBy2<T> : Comparator<UserProfileEqualizerItem.UserProfileBand> {
    override fun compare(a: UserProfileEqualizerItem.UserProfileBand, b: UserProfileEqualizerItem.UserProfileBand): Int {
        // compareValues puts null before any value, so bands with a null frequency would sort
        // first.
        return compareValues(a.frequency, b.frequency)
    }
}
