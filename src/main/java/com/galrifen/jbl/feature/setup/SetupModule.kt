package com.galrifen.jbl.feature.setup

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * DI wiring for :feature:setup via Koin annotations. [@ComponentScan]
 * picks up [SetupCardViewModel] (@KoinViewModel). [DomainModule] is
 * included so the shared domain dependencies resolve.
 */
@Module(includes = [DomainModule::class])
@ComponentScan
class SetupModule
