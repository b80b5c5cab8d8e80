package com.galrifen.jbl.feature.smartaudiogaming

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Scans this package for the card and switching view models and pulls in DomainModule's.
 */
@ComponentScan
@Module(includes = [DomainModule::class])
class SmartAudioGamingModule
