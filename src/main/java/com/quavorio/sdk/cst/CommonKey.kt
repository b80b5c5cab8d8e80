/*
 * Holds constant string keys: three for fmm operations and two for the left and right sn.
 */
package com.quavorio.sdk.cst

object CommonKey {

    const val KEY_FMM_OP_LED =  "fmm_led"

    const val KEY_FMM_OP_VIBRATION = "fmm_vibration"

    const val KEY_FMM_OP_RING = "fmm_ring"

    const val KEY_SN_LEFT = "left_sn"

    const val KEY_SN_RIGHT = "right_sn"
}
