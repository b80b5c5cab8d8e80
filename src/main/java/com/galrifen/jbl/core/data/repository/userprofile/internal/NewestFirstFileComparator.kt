/*
 * Sorts files newest first by passing b's lastModified before a's to compareValues.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import java.io.File
import java.util.Comparator

/** Orders files newest first by lastModified. */
internal class NewestFirstFileComparator : Comparator<File> {

    /**
     * With a at 100 and b at 200, compareValues(200, 100) is positive, so a sorts after b.
     */
    override fun compare(a: File, b: File): Int =
        compareValues(b.lastModified(), a.lastModified())
}
