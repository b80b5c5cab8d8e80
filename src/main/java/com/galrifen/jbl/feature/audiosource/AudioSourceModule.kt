/*
 * Koin module that scans this package for annotated components and includes the domain module.
 */
package com.galrifen.jbl.feature.audiosource

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class AudioSourceModule
