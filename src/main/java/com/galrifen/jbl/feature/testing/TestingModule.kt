/*
 * Koin module including DomainModule and scanning this package tree for annotated components.
 */
package com.galrifen.jbl.feature.testing

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [DomainModule::class])
@ComponentScan
class TestingModule
