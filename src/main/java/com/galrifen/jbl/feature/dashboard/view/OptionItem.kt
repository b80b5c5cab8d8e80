/*
 * Pairs an OptionAction with a name as one immutable value.
 */
package com.galrifen.jbl.feature.dashboard.view

internal data class OptionItem(
    val action: OptionAction,
    val name: String
)
