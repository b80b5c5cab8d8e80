/*
 * Declares the name used to identify the sync work.
 */
package com.galrifen.jbl.sync.initializers

internal const val SYNC_WORK_NAME = "SyncWorkName"
