package com.galrifen.jbl.protocol5.features.lea

/**
 * Represents the full list of paired BT devices.
 * @param deviceList An array where each element contains:
 *  - The MAC Address (6 bytes)
 *  - Device Name (32 bytes)
 *  - Device Info
 */
data class GetPairedBtDevice(val deviceList: Array<PairedBtDevice>) {
    /**
     * Generated data-class equality compares arrays by reference, so equals and hashCode use array
     * contents instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetPairedBtDevice) return false
        return deviceList.contentEquals(other.deviceList)
    }

    override fun hashCode(): Int {
        return deviceList.contentHashCode()
    }
}
