/*
 * Beeping modes, each tied to the fixed integer stored in code.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class BeepingType(val code: Int) {
    SILENT_ALL(0),
    BEEPING_ALL(1),
    RIGHT_BEEPING(2),
    LEFT_BEEPING(3),
    RIGHT_SILENT(4),
    LEFT_SILENT(5),
}
