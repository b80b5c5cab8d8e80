package com.galrifen.jbl.core.data.repository.userprofile.model.simple

import kotlinx.serialization.Serializable

/**
 * Fields are serialized under their property names, so renaming one changes the encoded form and
 * breaks decoding earlier data.
 */
@Serializable
data class SimpleProfileItem(
  /** The profile ID.  */
  val id: String,
  val sourceId: String?,
  /** The name for this profile.  */
  val name: String,
  val originalName: String,
  /** The color of this profile.  */
  val color: UInt,
  /** True if this profile is a preset.  */
  val isPreset: Boolean,
  /** True if this profile is a preset copy.  */
  val isPresetCopy: Boolean,
  /** The time when the profile was created.  */
  val createTime: Long
)
