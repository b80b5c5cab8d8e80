/*
 * Koin module that scans this package for components and also includes DomainModule.
 */
package com.galrifen.jbl.feature.micgain

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
class MicGainModule
