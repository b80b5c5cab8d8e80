/*
 * Closed set of three singleton checkbox choices, so a when over them can cover every case.
 */
package com.galrifen.jbl.feature.gesture.component

sealed interface CheckBoxType {
  data object Off : CheckBoxType
  data object AmbientAware : CheckBoxType
  data object NoiseCancelling : CheckBoxType

}
