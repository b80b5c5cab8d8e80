/*
 * Validates account input: passwords by a single regex, and display names by trimmed length,
 * allowed whitespace and an emoji scan. The emoji scan splits text into grapheme clusters with
 * ICU's BreakIterator, then checks each cluster's code points against fixed Unicode ranges.
 */
package com.galrifen.jbl.feature.account.util

import android.icu.text.BreakIterator

/**
 * Lookaheads require at least one uppercase letter, one lowercase letter, one digit and one ASCII
 * punctuation mark, and the whole string must be 8 to 255 characters long.
 */
private val passwordRegex = Regex(
    "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[!\\\"#\$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]).{8,255}\$"
)

fun String.isValidPassword(): Boolean {
    return passwordRegex.matches(this)
}

/**
 * Length is counted in UTF-16 units after trimming, so "  Ann " passes as length 3, while a tab or
 * newline left inside the name fails.
 */
fun isNameValid(name: String): Boolean {
    val trimmedName = name.trim()
    if (trimmedName.length !in 1..40) return false
    if (trimmedName.any { it.isWhitespace() && it != ' ' }) return false
    return !trimmedName.containsEmoji()
}

fun String.containsEmoji(): Boolean {
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)
    var start = iterator.first()
    var end = iterator.next()
    while (end != BreakIterator.DONE) {
        val grapheme = this.substring(start, end)
        if (grapheme.isEmojiGrapheme()) return true
        start = end
        end = iterator.next()
    }
    return false
}

private fun String.isEmojiGrapheme(): Boolean {
    if (isEmpty()) return false
    // Stepping by charCount reads a surrogate pair as one code point instead of two halves.
    if (length == 1) return isEmojiCodePoint(codePointAt(0))
    var i = 0
    var found = false
    while (i < this.length && !found) {
        val codePoint = codePointAt(i)
        if (isEmojiCodePoint(codePoint)) found = true
        i += Character.charCount(codePoint)
    }
    return found
}

private fun isEmojiCodePoint(codePoint: Int): Boolean {
    return (codePoint in 0x1F300..0x1F9FF) || // Misc Symbols & Pictographs through Supplemental Symbols
            (codePoint in 0x2600..0x26FF) ||   // Misc Symbols
            (codePoint in 0x2700..0x27BF) ||   // Dingbats
            (codePoint in 0xFE00..0xFE0F) ||   // Variation Selectors
            (codePoint in 0x1F1E6..0x1F1FF) || // Regional Indicator Symbols (Flags)
            (codePoint in 0x1F900..0x1F9FF) || // Supplemental Symbols & Pictographs
            (codePoint in 0x1FA70..0x1FAFF) || // Symbols and Pictographs Extended-A
            (codePoint in 0x200D..0x200D) ||   // Zero Width Joiner (for combined emojis)
            (codePoint in 0x20E3..0x20E3)      // Combining Enclosing Keycap
}
