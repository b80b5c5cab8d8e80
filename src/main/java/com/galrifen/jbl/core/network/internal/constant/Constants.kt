/*
 * Request tag that the callFactory interceptor matches to apply longer OTA timeouts.
 */
package com.galrifen.jbl.core.network.internal.constant

const val TAG_OTA = "ota"
