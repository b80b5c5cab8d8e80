/*
 * Gson-mapped acknowledgement with a MessageID and an int status, where 0 is ACK_SUCCESS. Gson
 * reads messageSubID from the JSON key "connected" and status from "addressList".
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName
import com.quavorio.sdk.utils.MessageID

import java.io.Serializable

class AckStatus : Serializable {

    @SerializedName("connected")
    var messageSubID: MessageID? = null

    @SerializedName("addressList")
    var status = 0

    override fun toString(): String {
        return "AckStatus(messageSubID=$messageSubID, status=$status)"
    }

    companion object {
        const val ACK_SUCCESS = 0
    }
}
