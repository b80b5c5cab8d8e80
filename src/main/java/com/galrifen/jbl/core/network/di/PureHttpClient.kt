package com.galrifen.jbl.core.network.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * pure http client
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PureHttpClient
