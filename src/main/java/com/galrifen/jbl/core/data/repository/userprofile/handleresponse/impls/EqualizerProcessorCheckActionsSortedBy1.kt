/*
 * Orders ActionStruct entries by action kind so that sorting places every Del first, then Add,
 * then Modify.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileAction
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem

import kotlin.comparisons.compareValues

class EqualizerProcessorCheckActionsSortedBy1<T> :
    Comparator<ActionStruct> {
    override fun compare(
        a: ActionStruct,
        b: ActionStruct
    ): Int {
        // Each action maps to a rank, Del 0, Add 1, Modify 2; for example, comparing Modify with
        // Del gives a positive result. Each when is an expression with no else, so it must cover
        // every UserProfileAction value to compile.
        return compareValues(
            when (a.action) {
                UserProfileAction.Del -> 0
                UserProfileAction.Add -> 1
                UserProfileAction.Modify -> 2
            }, when (b.action) {
                UserProfileAction.Del -> 0
                UserProfileAction.Add -> 1
                UserProfileAction.Modify -> 2
            }
        )
    }
}
