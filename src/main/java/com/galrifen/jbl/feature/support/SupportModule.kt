/*
 * Internal Koin module scanning the support package for components and including DomainModule.
 */
package com.galrifen.jbl.feature.support

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
internal class SupportModule
