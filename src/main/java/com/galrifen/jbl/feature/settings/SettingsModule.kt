/*
 * This Koin module includes DomainModule and scans its own package for annotated components.
 */
package com.galrifen.jbl.feature.settings

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class SettingsModule
