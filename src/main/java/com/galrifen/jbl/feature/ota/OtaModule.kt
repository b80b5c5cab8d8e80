/*
 * Koin module that includes the domain module and scans this package for annotated components.
 */
package com.galrifen.jbl.feature.ota

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class OtaModule
