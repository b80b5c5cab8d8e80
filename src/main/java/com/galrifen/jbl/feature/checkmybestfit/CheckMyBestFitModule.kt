/*
 * Koin module that scans this feature's package for annotated components and also pulls in
 * DomainModule's definitions.
 */
package com.galrifen.jbl.feature.checkmybestfit

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class CheckMyBestFitModule
