/*
 * Registers this package's annotated Koin components, such as the card view model, and pulls in
 * DomainModule.
 */
package com.galrifen.jbl.feature.manualpairing

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class ManualPairingModule
