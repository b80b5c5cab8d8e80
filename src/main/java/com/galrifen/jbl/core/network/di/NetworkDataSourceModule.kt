/*
 * Root network module: it includes NetworkModule and component-scans the network package for
 * annotated definitions.
 */
package com.galrifen.jbl.core.network.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module(includes = [NetworkModule::class])
@ComponentScan("com.galrifen.jbl.core.network")
class NetworkDataSourceModule
