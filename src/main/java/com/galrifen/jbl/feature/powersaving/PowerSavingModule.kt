/*
 * Koin module that scans its package for annotated components and includes DomainModule.
 */
package com.galrifen.jbl.feature.powersaving

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
class PowerSavingModule
