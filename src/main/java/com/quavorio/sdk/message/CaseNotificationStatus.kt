/*
 * Carries the action and case status codes for a case notification as a Serializable object that
 * Gson maps.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CaseNotificationStatus : Serializable {


    /**
     * Both fields start at -1, which matches none of these constants, so an unfilled object reads
     * as neither closed, opened nor successful.
     */
    companion object {
        const val CASE_CLOSED = 0
        const val CASE_OPENED = 1
        const val  Success = 0
        private const val serialVersionUID = -8734628193749823746L
    }


    @SerializedName("actionStatus")
    var actionStatus = -1

    @SerializedName("title")
    var caseStatus = -1

    override fun toString(): String {
        return "CaseNotificationStatus(actionStatus=$actionStatus, caseStatus=$caseStatus)"
    }
}
