/*
 * Pairs a sync status with AuracastSubInfo entries, and the list defaults to empty rather than
 * null.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class AuracastSubGroupInfo(
    @SerializedName("syncStatus") var syncStatus : Int = -1,
    @SerializedName("subInfoList") var subInfoList : List<AuracastSubInfo> = arrayListOf(),
)
