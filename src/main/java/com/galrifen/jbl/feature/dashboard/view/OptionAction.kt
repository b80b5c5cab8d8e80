/*
 * Defines the two dashboard option actions, each with a distinct integer code.
 */
package com.galrifen.jbl.feature.dashboard.view

enum class OptionAction(val code: Int) {
    Profile(1),
    Reorder(2)
}
