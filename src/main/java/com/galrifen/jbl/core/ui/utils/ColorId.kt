/*
 * Enumerates colour variants, each pairing a numeric code with a description string.
 */
package com.galrifen.jbl.core.ui.utils

/**
 * Codes run 0 to 37 in declaration order, so each code equals the constant's ordinal; reordering
 * or inserting constants would break that match.
 */
enum class ColorId(val code: Int, val description: String) {
    Black(0, "Black"), White(1, "White"), Blue(2, "Blue"), Red(3, "Red"), Green(4, "Green"),
    /**
     * The description need not match the constant name: Grey carries "MetalGrey", and from Yellow
     * onward descriptions are upper case with underscores.
     */
    Purple(5, "Purple"), GoldSilver(6, "GoldSilver"), Silver(7, "Silver"), Grey(8, "MetalGrey"),
    Beige(9, "Beige"), Pink(10, "Pink"), Chrome(11, "Chrome"), RoseGold(12, "RoseGold"),
    Coral(13, "Coral"), GhostBlack(14, "GhostBlack"), GhostPurple(15, "GhostPurple"),
    GhostWhite(16, "GhostWhite"), Mint(17, "Mint"), BlackTomorrowLand(18, "BlackTMR"),
    Champaign(19, "Champagne"), Brown(20, "Brown"), SquareBlack(21, "SquareBlack"),
    SquareWhite(22, "SquareWhite"), SquareBrown(23, "SquareBrown"), Yellow(24, "YELLOW"),
    Rose(25, "ROSE"), Squad(26, "SQUAD"), Turquoise(27, "TURQUOISE"), PeachOrange(28, "PEACH_ORANGE"),
    BlackGray(29, "BLACK_GRAY"), BlackLime(30, "BLACK_LIME"), Orange(31, "ORANGE"),
    Copper(32, "COPPER"), Cyan(33, "CYAN"), RedBlue(34, "RED_BLUE"), BlueGreen(35, "BLUE_GREEN"),
    BluePink(36, "BLUE_PINK"), Teal(37, "TEAL")
}
