/*
 * Empty Koin module, included by NetworkModule, that declares no definitions itself.
 */
package com.galrifen.jbl.core.network.di

import org.koin.core.annotation.Module

@Module
internal class InternalNetworkModule
