package com.galrifen.jbl.protocol5.features.misc

/**
 * 1 - paired
 * Any other value - not paired
 */
data class PairingStatus(
    val status: Byte
) {
    /**
     * Values such as 0, 2 or -1 all give false here.
     */
    val paired: Boolean
        get() = status == 1.toByte()

    /**
     * Prints only the derived flag and leaves out the raw status byte.
     */
    override fun toString(): String {
        return "PairingStatus(paired=$paired)"
    }
}
