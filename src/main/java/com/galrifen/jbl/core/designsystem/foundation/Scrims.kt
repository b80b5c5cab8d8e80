package com.galrifen.jbl.core.designsystem.foundation

import android.graphics.Color

/**
 * The navigation bar scrims that androidx.activity's edge-to-edge uses by default, as ARGB ints
 * for SystemBarStyle.auto.
 */
val defaultLightScrim: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

val defaultDarkScrim: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
