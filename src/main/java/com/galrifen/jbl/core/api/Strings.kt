package com.galrifen.jbl.core.api

import android.util.Patterns

/**
 * Length of this string in UTF-8 bytes, the unit the headset stores names in.
 */
fun String.getBytesLength(): Int = toByteArray(Charsets.UTF_8).size

/**
 * Cuts this string to at most [maxBytes] UTF-8 bytes, never splitting a character.
 */
fun String.limitBytes(maxBytes: Int): String {
    var bytes = 0
    var end = 0
    while (end < length) {
        val codePoint = codePointAt(end)
        val charCount = Character.charCount(codePoint)
        bytes += substring(end, end + charCount).getBytesLength()
        if (bytes > maxBytes) break
        end += charCount
    }
    return substring(0, end)
}

/**
 * Number of characters this number takes when written in decimal.
 */
fun Int.stringLength(): Int = toString().length

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
