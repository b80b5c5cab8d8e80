/*
 * Contract for watching network reachability and submitting user feedback tagged with emotion and
 * issue codes.
 */
package com.galrifen.jbl.core.data.repository.feedback

import kotlinx.coroutines.flow.Flow

interface FeedbackRepository {
    fun isOnline(): Flow<Boolean>
    suspend fun feedback(emotionType: Int, issueType: Int, feedbackContent: String)
}
