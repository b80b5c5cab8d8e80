/*
 * One voice prompt language entry with title, tag and flags.
 */
package com.galrifen.jbl.feature.voiceprompts.model

data class LangItem(
    val title: String,
    val tag: String,
    val selected: Boolean,
    val upgradable: Boolean,
)
