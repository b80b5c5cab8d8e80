/*
 * Passes the network monitor's online flow through unchanged and turns each feedback submission
 * into one analytics event, sent through the analytics repository. The two integer codes become
 * long params. The free text is split into chunks of up to 100 characters, and each chunk becomes
 * its own string param, so long text is spread over several fields.
 */
package com.galrifen.jbl.core.data.repository.feedback.internal

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.feedback.FeedbackRepository
import com.galrifen.jbl.core.data.util.NetworkMonitor
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [FeedbackRepository::class])
internal class FeedbackRepositoryImpl(
    private val analyticsRepository: AnalyticsRepository,
    private val networkMonitor: NetworkMonitor,
) : FeedbackRepository {

    companion object {
        /**
         * Largest number of user-perceived characters in one description param.
         */
        private const val SUB_FEEDBACK_SIZE = 100
    }

    /**
     * A getter rather than a stored value, because a Timber tag applies only to the next log call.
     */
    private val logger get() = Timber.tag("FeedbackRepository")

    override fun isOnline(): Flow<Boolean> {
        return networkMonitor.isOnline
    }

    override suspend fun feedback(emotionType: Int, issueType: Int, feedbackContent: String) {
        logger.d("feedback analytics feedback(emotionType=%s,issueType=%s,feedbackContent=%s)", emotionType.toString(), issueType.toString(), feedbackContent)
        // Example: text of 250 characters gives chunks of 100, 100 and 50, sent as di_description,
        // di_description1 and di_description2. Empty text adds no description param at all.
        analyticsRepository.logFeedbackEvent(
            AnalyticsEvent(
                type = "event_feedback",
                extras = listOf(
                    AnalyticsEvent.LongParam("di_feeling_tag", emotionType.toLong()),
                    AnalyticsEvent.LongParam("di_issue_type", issueType.toLong()),
                ) + feedbackContent.chunkedWithEmoji(SUB_FEEDBACK_SIZE).mapIndexed { index, str ->
                    AnalyticsEvent.StringParam("di_description%s".format(if (index == 0) "" else index.toString()), str)
                },
            ),
        )
    }
}
