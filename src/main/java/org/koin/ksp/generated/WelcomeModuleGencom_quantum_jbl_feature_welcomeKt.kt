/*
 * Builds a Koin module for the welcome feature whose only content is the domain module's
 * definitions.
 */
package org.koin.ksp.generated

import com.galrifen.jbl.core.domain.DomainModule
import com.galrifen.jbl.feature.welcome.WelcomeModule
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_galrifen_jbl_feature_welcome_WelcomeModule: Module
	get() = module {
		includes(DomainModule().module)
	}

/**
 * Each read builds a fresh Module through the public property's getter.
 */
internal val WelcomeModule.module: Module
	get() = com_galrifen_jbl_feature_welcome_WelcomeModule
