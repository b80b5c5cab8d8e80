/*
 * Navigates to the feedback screen and registers it in the navigation graph, with a back action
 * that runs only while its entry is resumed.
 */
package com.galrifen.jbl.feature.feedback.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.feedback.FeedbackScreen

fun NavController.navigateToFeedback(navOptions: NavOptions? = null) {
    navigate(Feedback, navOptions)
}

fun NavGraphBuilder.feedbackScreen(onBackClick: () -> Unit) {
    composable<Feedback> {
        // The back callback fires only when this back-stack entry reports isResumed, so taps at
        // other times are dropped.
        FeedbackScreen(
            onBackClick = {
                if(it.isResumed()) onBackClick()
            }
        )
    }
}
