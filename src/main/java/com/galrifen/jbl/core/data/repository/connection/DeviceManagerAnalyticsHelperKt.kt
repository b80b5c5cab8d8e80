/*
 * Provides a file-private Timber logger tagged DeviceManagerAnalyticsHelper.
 */
package com.galrifen.jbl.core.data.repository.connection

import timber.log.Timber

private val logger get() = Timber.tag("DeviceManagerAnalyticsHelper")
