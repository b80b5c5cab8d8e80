/*
 * Koin module that scans this package for annotated components and includes the domain module's
 * definitions.
 */
package com.galrifen.jbl.feature.web

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class WebModule
