/*
 * Koin module that scans this package and includes the domain module's definitions.
 */
package com.galrifen.jbl.feature.gesture

import com.galrifen.jbl.core.domain.DomainModule
import org.koin.core.annotation.ComponentScan

@org.koin.core.annotation.Module(includes = [DomainModule::class])
@ComponentScan
class GestureModule
