/*
 * Koin module that scans this package for annotated components and also includes DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.donglepairing

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class DonglePairingModule
