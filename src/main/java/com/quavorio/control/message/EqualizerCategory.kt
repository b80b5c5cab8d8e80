/*
 * Gives each predefined equalizer category a numeric code. The codes sit in sparse ranges with
 * gaps, so they are not contiguous, and an entry's ordinal does not match its code.
 */
package com.quavorio.control.message

/**
 * Pre-defined categories.
 */
enum class EqualizerCategory(val code: Int) {
    OFF(0x00),
    JAZZ(0x01),
    VOCAL(0x02),
    BASS(0x03),
    ROCK(0x04),
    PIANO(0x05),
    CLUB(0x06),
    STUDIO(0X07),
    EXTREME_BASS(0x08),
    EXTREME_BASS_2(0x09),
    DIABLO(0x0a),
    BASS_BOOST(0x50),
    BASS_CUT(0x51),
    HIGH_END_BOOST(0x52),
    LONG_SESSION(0x53),
    FPS(0x54),
    CLARITY(0x55),
    CINEMATIC(0x56),
    MOBA(0x57),
    RPG(0x58),
    LN3_IMMERSIVE(0x59),
    LN3_PULSE(0x5a),
    MAX_PRESET_EQ(0x64),
    DJ_ARMIN(0x65),
    DJ_SUNNERY_JAMES(0x66),
    DJ_NICKY(0x67),
    DJ_TIGERLILY(0x68),
    DJ_RYAN_MARCIANO(0x69),
    DJ_KHALID(0x6a),
    DJ_VINTAGE_CULTURE(0x6b),
    DJ_MARTIN_GARRIX(0x6c),
    JBL_SIGNATURE(0x80),
    Relaxing(0x81),
    Energetic(0x82),
    Party(0x83),
    MOVIE(0x84),
    CHILL(0x85),
    NATURAL(0x90),
    BRIGHT(0x91),
    POWERFUL(0x92),
    PERSONIFY_EQ(0xc9),
    DESIGN_EQ(0xca),
    /**
     * This is declared after DESIGN_EQ although its code is lower, so ordinal order is not code
     * order. Its legacy form is LEGACY_CUSTOMIZED_EQ_CODE, 230 instead of 193.
     */
    CUSTOMIZED_EQ(0xc1),
    RETRIEVE_CURRENT_EQ(0xff),
    ;

    companion object {

        /**
         * Code used for CUSTOMIZED_EQ when a legacy category id is needed.
         */
        const val LEGACY_CUSTOMIZED_EQ_CODE = 230
    }
}
