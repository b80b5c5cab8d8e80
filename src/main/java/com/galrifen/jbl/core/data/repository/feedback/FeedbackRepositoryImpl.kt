/*
 * Sends user feedback as an analytics event and passes connectivity through from the network
 * monitor. feedback logs its arguments through the file-level Timber logger, packs them into three
 * typed params and hands an "event_feedback" event to the analytics repository.
 */
package com.galrifen.jbl.core.data.repository.feedback

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.util.NetworkMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FeedbackRepositoryImpl @Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val networkMonitor: NetworkMonitor,
) : FeedbackRepository {

    override fun isOnline(): Flow<Boolean> = networkMonitor.isOnline

    override suspend fun feedback(
        emotionType: Int,
        issueType: Int,
        feedbackContent: String,
    ) {
        // The full feedback text goes into the debug log along with both codes.
        logger.d(
            "feedback analytics feedback(emotionType=%s,issueType=%s,feedbackContent=%s)",
            emotionType.toString(),
            issueType.toString(),
            feedbackContent,
        )
        // Both integer codes are widened to Long to fit LongParam, while the text is sent
        // unchanged as a StringParam.
        val params = listOf<AnalyticsEvent.Param<*>>(
            AnalyticsEvent.LongParam("di_feeling_tag", emotionType.toLong()),
            AnalyticsEvent.LongParam("di_issue_type", issueType.toLong()),
            AnalyticsEvent.StringParam("di_description", feedbackContent),
        )
        analyticsRepository
            .logFeedbackEvent(
                AnalyticsEvent(
                    type = "event_feedback",
                    extras = params,
                ),
            )
    }
}
