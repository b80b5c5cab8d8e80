/*
 * Lists case languages, pairing each with a fixed integer id from NONE at 0 through VIETNAMESE at
 * 13.
 */
package com.quavorio.sdk.cst

enum class CaseLangType(val id: Int) {
    NONE(0),
    ENGLISH(1),
    NETHERLANDS(2),
    FRENCH(3),
    GERMAN(4),
    ITALIAN(5),
    JAPANESE(6),
    KOREAN(7),
    PORTUGUESE(8),
    RUSSIAN(9),
    SIMPLIFIED_CHINESE(10),
    SPANISH(11),
    THAI(12),
    VIETNAMESE(13)
}
