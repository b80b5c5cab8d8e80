package com.galrifen.jbl.feature.feedback.util

import java.text.BreakIterator

// Counts user-perceived characters (grapheme clusters), so an emoji counts as one
val String.emojiLength: Int
    get() {
        return BreakIterator.getCharacterInstance().apply {
            setText(this@emojiLength)
        }.let {
            // Counts non-DONE boundary steps: "a👍" gives 2, an empty string gives 0.
            generateSequence {
                if (it.next() != BreakIterator.DONE) Unit else null
            }.count()
        }
    }
