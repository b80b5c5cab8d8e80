/*
 * Int checks for equalizer codes: 0xC1 counts as custom and 0 through 149 as preset, so 200 is
 * neither.
 */
@file:JvmName("EqualizerCategoryKt")

package com.galrifen.jbl.core.model.data

fun Int.categoryIsCustom () = this == EqualizerCategory.CODE_CUSTOMIZED

fun Int.categoryIsPreset () = this >= 0 && this < EqualizerCategory.MAX_PRESET_EQ_CODE
