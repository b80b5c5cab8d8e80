/*
 * Tells the left tab from the right one, with two values, Left then Right.
 */
package com.galrifen.jbl.feature.gesture.model

enum class TabLRType {
    Left,
    Right
}
