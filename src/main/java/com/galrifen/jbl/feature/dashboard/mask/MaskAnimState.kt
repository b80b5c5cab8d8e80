/*
 * Phases used to track a mask animation: not started, in progress or done.
 */
package com.galrifen.jbl.feature.dashboard.mask

enum class MaskAnimState { Ready, Running, Finished }
