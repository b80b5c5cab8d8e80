/*
 * Koin module that scans this package for components and includes DomainModule's definitions.
 */
package com.galrifen.jbl.feature.account

import com.galrifen.jbl.core.domain.DomainModule

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module(
    includes = [
        DomainModule::class
    ]
)
class AccountModule
