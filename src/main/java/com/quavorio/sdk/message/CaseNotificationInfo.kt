/*
 * Carries one case notification as a Serializable object: an action code plus title, body and app
 * name, which Gson maps by their annotated keys.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CaseNotificationInfo : Serializable {

    // action: 1 received, 0 removed
    @SerializedName("action")
    var action = 0


    companion object {
        private const val serialVersionUID = 6923847629384765231L

        /**
         * Values for action; a new object starts at ACTION_REMOVED because action defaults to 0.
         */
        const val ACTION_REMOVED = 0
        const val ACTION_RECEIVED = 1
    }

    @SerializedName("title")
    var title: String? = null
    @SerializedName("body")
    var body: String? = null

    @SerializedName("appName")
    var appName :  String? = null
    override fun toString(): String {
        return "NotificationInfo(action=$action, title=$title, body=$body)"
    }


}
