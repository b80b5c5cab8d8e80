/*
 * Koin module scanning this package for annotated components, adding DomainModule's definitions.
 */
package com.galrifen.jbl.feature.spatialsound

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class SpatialSoundModule
