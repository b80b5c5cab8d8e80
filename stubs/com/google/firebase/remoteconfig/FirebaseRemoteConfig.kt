// Stands in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. Values come from the defaults the app sets and from the stand-in server's /remote-config
// (a JSON object of string values), fetched when the system property quantum.server.url names that
// server; without it there is no backend and a fetch fails.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()

    @Volatile
    private var active = emptyMap<String, String>()

    private val executor = Executors.newSingleThreadExecutor()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> =
        Tasks.forResult(null)

    /**
     * Reads a defaults XML resource: <defaultsMap><entry><key/><value/></entry>…</defaultsMap>.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> = Tasks.call(executor) {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { synchronized(defaults) { defaults[it] = parser.text.trim() } }
                }
            }
        }
        null
    }

    /**
     * Fetches the server's values and makes them active; the result tells whether they changed.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val server = System.getProperty("quantum.server.url")
            ?: throw IOException("No Remote Config backend")
        val fetched = Json.parseToJsonElement(URL("$server/remote-config").readText())
            .jsonObject.mapValues { it.value.jsonPrimitive.content }
        (fetched != active).also { active = fetched }
    }

    fun getString(key: String): String = active[key] ?: synchronized(defaults) { defaults[key] } ?: ""

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}
