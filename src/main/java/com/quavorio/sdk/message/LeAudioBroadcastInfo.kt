package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

/**
 * Encapsulates LE Audio broadcast source information from AuraCast devices.
 *  - It includes the scan status, whether the scan was successful and the list of broadcast devices found while scanning.
 */
data class LeAudioBroadcastInfo (
    /** Status of the AuraCast device scan. */
    @SerializedName("scanStatus") var scanStatus: Boolean? = null,
    /** Result of LE Audio Broadcast Scan. */
    @SerializedName("isSuccess") var isSuccess: Boolean? = null,
    /** List of all bluetooth AuraCast devices information found while scanning. */
    @SerializedName("leAudioBroadcastList") var leAudioBroadcastList: List<BluetoothDeviceInfo>? = null
)
