/*
 * Declares a Koin module that scans this package for components and includes DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.feedback

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class FeedbackModule
