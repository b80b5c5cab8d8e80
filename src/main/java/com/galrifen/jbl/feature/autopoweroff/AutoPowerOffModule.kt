/*
 * Koin module that scans this package for annotated components and includes DomainModule.
 */
package com.galrifen.jbl.feature.autopoweroff

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(includes = [DomainModule::class])
public class AutoPowerOffModule
