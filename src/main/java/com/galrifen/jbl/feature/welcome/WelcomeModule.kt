/*
 * Koin module for the welcome feature that also includes the domain module's definitions.
 */
package com.galrifen.jbl.feature.welcome

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Registers annotated classes found under this package.
 */
@ComponentScan
@Module(includes = [DomainModule::class])
internal class WelcomeModule
