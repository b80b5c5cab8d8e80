/*
 * Koin module that scans this package for annotated components and includes DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class LeftRightSoundBalanceModule
