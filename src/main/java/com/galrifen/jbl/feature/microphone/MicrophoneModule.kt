/*
 * Koin module scanning this package's annotated definitions and including DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.microphone

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class MicrophoneModule
