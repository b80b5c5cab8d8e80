/*
 * Koin module that scans this package for annotated components and also pulls in DomainModule's
 * definitions.
 */
package com.galrifen.jbl.feature.cardordering

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
class CardOrderingModule
