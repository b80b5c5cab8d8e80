/*
 * Koin module for the dashboard feature, including the domain module and component-scanning this
 * package.
 */
package com.galrifen.jbl.feature.dashboard

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class DashboardModule {
}
