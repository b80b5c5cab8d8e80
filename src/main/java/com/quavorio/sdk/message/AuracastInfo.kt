/*
 * Describes one Auracast broadcast source for Gson JSON mapping, and nests its subgroup details in
 * an optional AuracastSubGroupInfo. Every parameter has a default, so absent keys keep values such
 * as -1 or an empty string.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class AuracastInfo(
    @SerializedName("scanStatus") var scanStatus : Int = -1,
    @SerializedName("addrType") var addrType : Int = -1,
    @SerializedName("addr") var addr : String = "",
    @SerializedName("advertisingSid") var advertisingSid : Int = -1,
    @SerializedName("rssi") var rssi : Int = -1,
    @SerializedName("name") var name : String = "",
    @SerializedName("broadcastId") val broadcastUuid : Int = 0x1856,
    @SerializedName("encrypted") var encrypted: Boolean = false,
    @SerializedName("password") var password: String = "",
    @SerializedName("auracastSubGroupInfo") var auracastSubGroupInfo : AuracastSubGroupInfo? = null,
)
