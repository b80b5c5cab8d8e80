/*
 * Enumerates two constants, Dial1 and Dial2, with no fields or behavior.
 */
package com.galrifen.jbl.feature.gesture.model

enum class DialType {
    /**
     * Declaration order fixes the ordinals: Dial1 is 0 and Dial2 is 1.
     */
    Dial1, Dial2,
}
