/*
 * Groups one action byte with title, body and app name strings.
 */
package com.galrifen.jbl.protocol5.features.misc

data class TextMessageNotificationSetting(
    val action: Byte,
    val title: String,
    val body: String,
    val appName: String,
)
