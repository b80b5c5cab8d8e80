/*
 * Declares a Koin module that includes DomainModule and scans this package for annotated
 * components.
 */
package com.galrifen.jbl.feature.safesound

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class SafeSoundModule
