/*
 * Stands for a device heartbeat message whose payload is a byte array that defaults to empty. The
 * class overrides equals, hashCode and toString to use the array's content, not its reference.
 */
package com.galrifen.jbl.protocol5.features.misc

/**
 * Some feature has no payload
 */
data class AppAliveHeartbeatRequestFromDevice(val stub: ByteArray = byteArrayOf()) {

    /**
     * A data class compares array fields by reference, so two separate empty stubs would otherwise
     * be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppAliveHeartbeatRequestFromDevice) return false
        return stub.contentEquals(other.stub)
    }

    override fun hashCode(): Int {
        return stub.contentHashCode()
    }

    override fun toString(): String {
        return "AppAliveHeartbeatRequestFromDevice(stub=" + stub.contentToString() + ")"
    }
}
