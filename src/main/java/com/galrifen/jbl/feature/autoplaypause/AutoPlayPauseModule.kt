/*
 * Koin module scanning this package for components and including DomainModule's definitions.
 */
package com.galrifen.jbl.feature.autoplaypause

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
class AutoPlayPauseModule
