/*
 * Declares a suspending load of a product's feature config by pid, possibly null.
 */
package com.galrifen.jbl.core.data.datasource.internal.device

import com.galrifen.jbl.core.data.datasource.internal.model.feature.ProductFeatureConfig

internal interface ProductFeatureConfigLoader {

    suspend fun loadFeatureConfig(pid: String): ProductFeatureConfig?

}
