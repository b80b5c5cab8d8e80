/*
 * Declares the suspend lookup from a pid to its optional CrFeature.
 */
package com.galrifen.jbl.core.data.repository.cr.datastore

import com.galrifen.jbl.core.data.repository.cr.model.CrFeature

interface CrFeatureConfigLoader {
    suspend fun loadCrFeature(pid: String): CrFeature?
}
