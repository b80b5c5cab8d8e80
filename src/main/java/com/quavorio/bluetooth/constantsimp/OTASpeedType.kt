/*
 * Pairs each speed level with a fixed integer code, 0 through 2.
 */
package com.quavorio.bluetooth.constantsimp

enum class OTASpeedType(val code: Int) {
    NOT_SUPPORT(0),
    NORMAL(1),
    FAST(2);
}
