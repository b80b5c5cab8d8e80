/*
 * Gives each earbud side a fixed integer code: Left is 0 and Right is 1.
 */
package com.galrifen.jbl.core.model.data

enum class Earbuds (val code:Int) {
    Left(0),
    Right(1)
}
