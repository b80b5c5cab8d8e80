/*
 * Splits a string into pieces of at most maxLength user-perceived characters. It uses a character
 * BreakIterator, so cuts fall only between the clusters it reports and emoji stay whole.
 */
package com.galrifen.jbl.core.data.repository.feedback.internal

import java.text.BreakIterator

/**
 * 按字符分割字符串，考虑到emoji和转义字符。
 *
 * @param maxLength 每个子字符串的最大长度。
 */
internal fun String.chunkedWithEmoji(maxLength: Int): List<String> {
    // A zero or negative size gives an empty list, even for non-empty text.
    if (maxLength <= 0) return emptyList()

    val result = mutableListOf<String>()
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)

    var start = iterator.first()
    var end = iterator.next()
    var charCount = 0
    var current = StringBuilder()

    while (end != BreakIterator.DONE) {
        val char = substring(start, end)
        current.append(char)
        // Counts clusters, not UTF-16 chars, so an emoji spanning several chars counts as one.
        charCount++

        if (charCount == maxLength) {
            result.add(current.toString())
            current = StringBuilder()
            charCount = 0
        }

        start = end
        end = iterator.next()
    }

    // Keeps the shorter final piece. Text whose length is an exact multiple of maxLength adds
    // nothing here.
    if (current.isNotEmpty()) {
        result.add(current.toString())
    }

    return result
}
