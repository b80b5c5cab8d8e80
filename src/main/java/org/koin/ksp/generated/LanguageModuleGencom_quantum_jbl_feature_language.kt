/*
 * Builds the Koin module for the language feature, pulling in the domain module and registering
 * LanguageViewModel with two constructor arguments that Koin resolves by type.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.language.LanguageModule
import com.galrifen.jbl.feature.language.LanguageViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

public val com_galrifen_jbl_feature_language_LanguageModule: org.koin.core.module.Module
    get() = module {
        includes(DomainModule().module)
        viewModel { _ ->
            LanguageViewModel(
                get(),
                get()
            )
        }
    }

/**
 * Ignores its receiver and returns the property above, which builds a fresh Module on each read.
 */
public val LanguageModule.module: org.koin.core.module.Module
	get() = com_galrifen_jbl_feature_language_LanguageModule
