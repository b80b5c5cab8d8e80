/*
 * Maps each of the three Feature values to its own BeepStatus; the when has no else branch.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel

import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.feature.findmybuds.model.BeepStatus

internal fun Feature.toBeepStatus(): BeepStatus =
  when (this) {
    Feature.Off -> BeepStatus.BeepOff
    Feature.On -> BeepStatus.BeepOn
    Feature.NotSupported -> BeepStatus.BeepInValid
  }
