/*
 * Koin module that includes DomainModule and component-scans this package for the lighting
 * feature's definitions.
 */
package com.galrifen.jbl.feature.lighting

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(
  includes = [
    DomainModule::class
  ]
)
@ComponentScan
class LightingModule
