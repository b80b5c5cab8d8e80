/*
 * Registers the Koin-annotated classes found under the util package, with CoreModule included.
 */
package com.galrifen.jbl.core.data.di

import com.galrifen.jbl.core.json.CoreModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan("com.galrifen.jbl.core.data.util")
@Module(
    includes = [
        CoreModule::class,
    ]
)
class MonitorModule
