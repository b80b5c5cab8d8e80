/*
 * Three-state display marker whose declaration order sets its ordinals and comparisons.
 */
package com.galrifen.jbl.feature.product.model

enum class ShowState {
    HaveNot,
    Show,
    NeverAgain,
}
