/*
 * Carries one stream entry's playback and codec settings for Gson, and each Int defaults to -1.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class AuracastSubInfo(
    @SerializedName("play") var play : Int = -1,
    @SerializedName("syncStatus") var playStatus : Int = -1,
    @SerializedName("bisIndex") var bisIndex : Int = -1,
    @SerializedName("codecId") var codecId : Int = -1,
    @SerializedName("sampleRate") var sampleRate : Int = -1,
    @SerializedName("frameSize") var frameSize : Int = -1,
    @SerializedName("frameDuration") var frameDuration : Int = -1
)
