/*
 * The EQ categories: design, graphic, total and personify.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumEqCategory {
    DESIGN_EQ,
    GRAPHIC_EQ,
    TOTAL_EQ,
    PERSONIFY_EQ,
}
