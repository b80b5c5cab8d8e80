/*
 * Koin module that scans this package for annotated components and includes DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.ledbrightness

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
class LedBrightnessModule
