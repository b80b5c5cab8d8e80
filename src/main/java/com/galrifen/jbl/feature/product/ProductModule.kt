/*
 * Koin module for the product feature that includes DomainModule and picks up annotated components
 * from this package by scanning.
 */
package com.galrifen.jbl.feature.product

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(
    includes = [
        DomainModule::class,
    ]
)
@ComponentScan()
class ProductModule
