/*
 * Koin module that scans this package for components and includes the domain module.
 */
package com.galrifen.jbl.feature.soundeffect

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
internal class SoundEffectModule
