/*
 * Converts a TextMessageNotificationSetting to and from a fixed 151-byte record: one action byte,
 * then the title, body and app name, each in a 50-byte UTF-8 field, in the same order both ways.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import kotlin.text.Charsets
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readByteArray

internal class TextMessageNotificationSettingAdapter : Adapter<TextMessageNotificationSetting> {
    override fun fromBytes(source: Source): TextMessageNotificationSetting {
        val action = source.readByte()
        val title = source.readByteArray(50).toString(Charsets.UTF_8)
        val body = source.readByteArray(50).toString(Charsets.UTF_8)
        val appName = source.readByteArray(50).toString(Charsets.UTF_8)
        return TextMessageNotificationSetting(action, title, body, appName)
    }

    override fun toBytes(sink: Sink, value: TextMessageNotificationSetting) {
        sink.writeByte(value.action)
        // copyOf(50) pads a shorter encoding with zero bytes and cuts a longer one at 50 bytes, so
        // "Hi" is written as 2 bytes plus 48 zeros.
        sink.write(value.title.toByteArray(Charsets.UTF_8).copyOf(50))
        sink.write(value.body.toByteArray(Charsets.UTF_8).copyOf(50))
        sink.write(value.appName.toByteArray(Charsets.UTF_8).copyOf(50))
        sink.flush()
    }

}
