/*
 * Holds one Bluetooth device's MAC address, name and pairing status; Gson maps the first two from
 * the JSON keys macAddress and name.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class BluetoothDeviceInfo(
    @SerializedName("macAddress")
    var macAddress: String? = null,
    @SerializedName("name")
    var name: String? = null,
    var status: Status = Status.Invalid
) {
    /**
     * These properties sit in the class body, outside the primary constructor, so the generated
     * equals, hashCode and copy ignore them, and null means a flag was never set.
     */
    var isActiveAudioSource: Boolean? = null
    var canBeDisconnected: Boolean? = null
    var isLeDevice: Boolean? = null
    var needPassword: Boolean? = null
    var isPlaying: Boolean? = null
    /**
     * -1 marks either integer as unset.
     */
    var advertiserAddressType: Int = -1
    var advertisinSID: Int = -1

    override fun toString(): String {
        // trimMargin strips each line up to its pipe and replace removes the newlines, so the
        // result is one line with fields separated by a comma and space.
        return """BluetoothDeviceInfo(
            |macAddress=$macAddress, 
            |name=$name, 
            |status=$status, 
            |isActiveAudioSource=$isActiveAudioSource, 
            |canBeDisconnected=$canBeDisconnected, 
            |isLeDevice=$isLeDevice, 
            |needPassword=$needPassword, 
            |isPlaying=$isPlaying, 
            |advertiserAddressType=$advertiserAddressType, 
            |advertisinSID=$advertisinSID
            |)""".trimMargin().replace("\n", "")
    }

    enum class Status {
        Invalid, Paired, Connected, Unpaired
    }
}
