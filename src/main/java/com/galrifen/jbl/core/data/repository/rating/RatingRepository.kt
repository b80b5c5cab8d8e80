/*
 * Syncable store, keyed by pid, that decides whether the rating dialog shows and logs its triggers
 * and shows.
 */
package com.galrifen.jbl.core.data.repository.rating

import com.galrifen.jbl.core.data.Syncable

interface RatingRepository : Syncable {

    suspend fun shouldShowRatingDialog(pid: String): Boolean

    suspend fun logTrigger(pid: String)

    suspend fun logShowEvent(pid: String)
}
