/*
 * Koin module that scans this package for annotated definitions and includes DomainModule.
 */
package com.galrifen.jbl.feature.noisesuppression

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class NoiseSuppressionModule
