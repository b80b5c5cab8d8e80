/*
 * Pairs a preset or custom Lighting with a selected flag, declared on the interface so callers can
 * read it without matching the variant.
 */
package com.galrifen.jbl.feature.lighting.data

import com.galrifen.jbl.core.data.datasource.model.product.Lighting

sealed interface LightingInfo {
  val selected: Boolean

  data class Preset(
    override val selected: Boolean,
    val lighting: Lighting,
  ) : LightingInfo

  data class Custom(
    override val selected: Boolean,
    val lighting: Lighting,
  ) : LightingInfo
}
