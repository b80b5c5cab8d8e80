/*
 * Builds the Koin module for the LED brightness feature: it includes the domain module and
 * registers LedBrightnessCardViewModel, resolving both constructor arguments from Koin by type.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.ledbrightness.LedBrightnessCardViewModel
import com.galrifen.jbl.feature.ledbrightness.LedBrightnessModule
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_ledbrightness_LedBrightnessModule: org.koin.core.module.Module
    get() = module {
        includes(DomainModule().module)
        // The lambda ignores its parameters, so values passed when requesting the view model play
        // no part in building it.
        viewModel { _ ->
            LedBrightnessCardViewModel(
                get(),
                get()
            )
        }
    }

/**
 * Every LedBrightnessModule instance yields the same module, since the receiver is not read.
 */
public val LedBrightnessModule.module: org.koin.core.module.Module
	get() = com_galrifen_jbl_feature_ledbrightness_LedBrightnessModule
