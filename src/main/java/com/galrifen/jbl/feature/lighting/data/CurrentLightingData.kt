/*
 * Marks a Lighting as the current preset or custom choice; both variants carry the same Lighting
 * type.
 */
package com.galrifen.jbl.feature.lighting.data

import com.galrifen.jbl.core.data.datasource.model.product.Lighting

sealed interface CurrentLightingData {
  data class Preset(val lighting: Lighting) : CurrentLightingData
  data class Custom(val lighting: Lighting) : CurrentLightingData
}
