/*
 * Builds the feedback Koin module with the domain module included and one view model factory.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_feedback_FeedbackModule : Module get() = module  {
	includes(com.galrifen.jbl.core.domain.DomainModule().module)
	// The lambda's parameter is ignored, so any parameters passed at lookup go unused.
	viewModel() { _ ->
		com.galrifen.jbl.feature.feedback.FeedbackViewModel(get(),get()) 
	}
}

public val com.galrifen.jbl.feature.feedback.FeedbackModule.module : Module get() = com_galrifen_jbl_feature_feedback_FeedbackModule
