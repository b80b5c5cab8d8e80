/*
 * Int constants for a testing status: INVALID is -1, TESTING is 0, and the rest run 1 to 4.
 */
package com.galrifen.jbl.feature.checkmybestfit.model

object EmTestingStatus {
    const val INVALID = -1
    const val TESTING =0

    const val LEFT_SUC = 1
    const val RIGHT_SUC = 2

    const val BOTH_SUC = 3
    const val BOTH_FAIL = 4
}
