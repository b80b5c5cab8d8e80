/*
 * Each read of logger calls Timber.tag afresh with the HeaderInterceptor tag.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import timber.log.Timber

private val logger get() = Timber.tag("HeaderInterceptor")
